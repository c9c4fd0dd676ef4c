/*
 * Wraps a status reply's data bytes and turns them into a DeviceStatus by picking an interpreter
 * from a static map shared by every instance and subclass. Each constructor call puts a fresh
 * interpreter under every key from 0x01 to 0x15 and under 0x82, replacing earlier entries, so the
 * map is filled only once a StateResponse has been built. For types other than 0x82,
 * decodeResponseData finds an interpreter only after setStateType, since the constructor leaves
 * stateType at zero and zero is not among the keys it registers.
 */
package com.selvotra.k.procotol.response;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.interpreter.BoilerStateInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.ComboBoilerStateInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.DeviceIdInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.DeviceIpInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.ErrorStateInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.ExceptionStateInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.HardwareVersionInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.HashInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.HeatStateInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.MacAddressInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.ProportionOfTimeInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.SeasoningGramsInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.SeasoningInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.ServiceInfoInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.SoftwareVersionInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.StatusInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.SystemErrorInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.SystemTemperatureInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.TemperatureInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.TimeLeftInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.UserNameInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.WeightInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.WifiInterpreter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 状态回报子弹
 * 
 * @see BaseResponse
 */
public class StateResponse extends BaseResponse {

    private static final long serialVersionUID = -1629147522530589455L;
    /** 状态反馈数据段 */
    private final byte[] responseData;
    /** 状态类型 */
    private byte stateType;
    /** 状态解释器的集合，为了解析不同的Type */
    public static final Map<Byte, StatusInterpreter> INTERPRETER_MAP =
            new HashMap<Byte, StatusInterpreter>();

    /**
     * 解析过的数据域，但是不包含反馈码码，返回子弹的构造函数
     * 
     * @param index 数据报的索引号码
     * @param type 数据报的反馈码
     * @param version 数据报的版本号
     * @param responseData 剩下的数据域
     */
    public StateResponse(int index, byte type, int version, byte[] responseData) {
        super(index, type, version);
        // The 0x82 entry serves packets whose type byte is 0x82; the other keys are state types.
        // Every constructor call replaces all these entries with new interpreter objects, so an
        // interpreter fetched earlier still works but is no longer the one in the map.
        StateResponse.INTERPRETER_MAP.put((byte) 0x82, new ExceptionStateInterpreter());
        // From here on each key is a state type, e.g. a reply with stateType 0x01 decodes through
        // BoilerStateInterpreter and 0x15 through ComboBoilerStateInterpreter.
        StateResponse.INTERPRETER_MAP.put((byte) 0x01, new BoilerStateInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x15, new ComboBoilerStateInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x02, new HeatStateInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x03, new TemperatureInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x04, new WeightInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x05, new TimeLeftInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x06, new ErrorStateInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x07, new DeviceIdInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x08, new SoftwareVersionInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x09, new HardwareVersionInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x0A, new DeviceIpInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x0B, new SeasoningGramsInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x0C, new MacAddressInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x0D, new ServiceInfoInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x0E, new UserNameInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x0F, new ProportionOfTimeInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x10, new SeasoningInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x11, new WifiInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x12, new SystemTemperatureInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x13, new HashInterpreter());
        StateResponse.INTERPRETER_MAP.put((byte) 0x14, new SystemErrorInterpreter());
        // Stored without a copy, so later changes the caller makes to the array show in
        // getResponseData and in decoding.
        this.responseData = responseData;
    }

    /**
     * 状态数据域上的数据，按照功能需求，转化为可读信息
     * 
     * @return 返回设备状态类，包含Map和判断，取决于输入的Map方法
     */
    public DeviceStatus decodeResponseData() {
        StatusInterpreter interpreter = null;
        // Type 0x82 always decodes with the 0x82 interpreter, whatever stateType holds. Any other
        // type uses the entry for stateType: a packet whose type is not 0x82 and whose stateType
        // is 0x03 selects the TemperatureInterpreter entry.
        if (getType() != (byte) 0x82) {
            interpreter = StateResponse.INTERPRETER_MAP.get(stateType);
        } else {
            interpreter = StateResponse.INTERPRETER_MAP.get((byte) 0x82);
        }
        if (interpreter != null) {
            try {
                // A LengthException is printed and ends in the null return below, the same result
                // as an unregistered key. Callers therefore cannot tell the two cases apart from
                // the return value.
                return interpreter.decode(responseData);
            } catch (LengthException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 返回 状态数据域
     * 
     * @return byte类型数组
     */
    public byte[] getResponseData() {
        // Returns the very array handed to the constructor, not a copy.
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

    /**
     * 设置状态数据域的类型
     * 
     * @param stateType 状态域类型
     */
    public void setStateType(byte stateType) {
        // Must run before decodeResponseData for types other than 0x82; it changes only this
        // instance, not the shared map.
        this.stateType = stateType;
    }

    @Override
    public String toString() {
        // stateType prints as a signed decimal byte, so a value of 0x82 would show as -126.
        return "StateResponse [stateType=" + stateType + ", responseData="
                + Arrays.toString(responseData) + ")]";
    }

}
