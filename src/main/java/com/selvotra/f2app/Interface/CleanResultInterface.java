/*
 * Cleaning result callback: an untyped Object on success, a message string on failure.
 */
package com.selvotra.f2app.Interface;

public interface CleanResultInterface {

    public void cleanResultOnSuccess(Object o);

    public void cleanResultOnFailed(String msg);
}
