package com.selvotra.k.procotol.response.state;

/**
 * 设备状态
 */
public abstract class DeviceStatus {}
