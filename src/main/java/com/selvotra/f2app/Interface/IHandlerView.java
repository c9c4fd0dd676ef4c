/*
 * Generic callback receiving an untyped Object together with an int.
 */
package com.selvotra.f2app.Interface;

public interface IHandlerView {
    void handlerView(Object o, int i);
}
