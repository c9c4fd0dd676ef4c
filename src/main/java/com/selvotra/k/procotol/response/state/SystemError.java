/*
 * DeviceStatus with no fields, used to mark a system error.
 */
package com.selvotra.k.procotol.response.state;

public class SystemError extends DeviceStatus {
}
