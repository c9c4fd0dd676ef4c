/*
 * Device error check callback; the success method is overloaded for an int error code or a message
 * string.
 */
package com.selvotra.f2app.Interface;

public interface ICheckDeviceErrorInterface {

    void ICheckDeviceErrorInterfaceOnSuccess(int errorCode);

    void ICheckDeviceErrorInterfaceOnSuccess(String msg);

    void ICheckDeviceErrorInterfaceOnFail(String msg);
}
