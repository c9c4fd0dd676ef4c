package com.selvotra.k.procotol.response;

import com.selvotra.k.procotol.response.state.DeviceStatus;

import java.io.Serializable;

/**
 * 心跳、状态、告警 的回包。
 */
public class UploadResponse extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 状态类型 */
    private byte stateType;
    private DeviceStatus deviceStatus;
    /** 状态反馈数据段 */
    private final byte[] responseData;

    /**
     * 解析过的数据域，但是不包含反馈码码，返回子弹的构造函数
     * 
     * @param index
     *            数据报的索引号码
     * @param type
     *            数据报的反馈码
     * @param version
     *            数据报的版本号
     * @param stateType
     *            状态类型
     * @param deviceStatus
     *            设备状态
     * @param responseData
     *            数据报的剩下的数据域
     */
    public UploadResponse(int index, byte type, int version, byte stateType,
            DeviceStatus deviceStatus, byte[] responseData) {
        // deviceStatus arrives already decoded, and nothing here consults the interpreter map.
        // responseData is kept by reference, and stateType has no setter.
        super(index, type, version);
        this.stateType = stateType;
        this.deviceStatus = deviceStatus;
        this.responseData = responseData;
    }

    /**
     * 返回设备状态
     * 
     * @return 设备状态
     */
    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    /**
     * 返回状态数据域的类型
     * 
     * @return 状态域类型
     */
    public byte getStateType() {
        return stateType;
    }

    @Override
    public String toString() {
        // deviceStatus must be non-null here. responseData is not printed.
        return "UploadResponse [stateType=" + stateType + ", deviceStatus=" + deviceStatus.toString()
                + ")]";
    }

}
