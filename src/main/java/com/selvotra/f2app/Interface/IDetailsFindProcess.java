/*
 * Single request method taking a long id and returning nothing.
 */
package com.selvotra.f2app.Interface;

public interface IDetailsFindProcess {

    void foundImpl(long id);
}
