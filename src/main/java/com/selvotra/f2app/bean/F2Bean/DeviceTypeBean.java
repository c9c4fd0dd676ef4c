package com.selvotra.f2app.bean.F2Bean;

/**
 * One device type the cloud offers for binding. Only the number of types is read.
 */
public class DeviceTypeBean {
}
