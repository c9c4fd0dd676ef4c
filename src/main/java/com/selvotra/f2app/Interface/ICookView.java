/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.selvotra.f2app.Interface;

public interface ICookView {
}
