/*
 * A StateResponse variant that registers a 0x87 interpreter in the shared static map and widens
 * the decoder choice. Type 0x82 or 0x87 selects the interpreter under that same key, and any other
 * type falls back to the stateType key.
 */
package com.selvotra.k.procotol.response;

import com.selvotra.k.procotol.response.exception.LengthException;
import com.selvotra.k.procotol.response.state.DeviceStatus;
import com.selvotra.k.procotol.response.state.interpreter.ExceptionStateInterpreter;
import com.selvotra.k.procotol.response.state.interpreter.StatusInterpreter;

/**
 * 异常状态类
 */
public class ExStateResponse extends StateResponse {

    private static final long serialVersionUID = 1L;

    /**
     * 通过Stream流和解码的方式构造对象
     * 
     * @param index 索引
     * @param type hex编码
     * @param version 版本号
     * @param stateType 状态类型
     * @param responseData 状态数据段
     * @see DeviceStatus
     */
    public ExStateResponse(int index, byte type, int version, byte stateType, byte[] responseData) {
        super(index, type, version, responseData);
        // Runs after the superclass constructor has refilled the shared map, so the 0x87 key is
        // present from the first ExStateResponse built onward.
        StateResponse.INTERPRETER_MAP.put((byte) 0x87, new ExceptionStateInterpreter());

        // The superclass constructor leaves stateType at zero, so it is assigned here, after the
        // map work.
        super.setStateType(stateType);
    }


    /**
     * 状态数据域上的数据，按照功能需求，转化为可读信息
     * 
     * @return 返回设备状态类，包含Map和判断，取决于输入的Map方法
     */
    @Override
    public DeviceStatus decodeResponseData() {
        StatusInterpreter interpreter = null;
        if (getType() != (byte) 0x82) {
            if (getType() != (byte) 0x87) {
                interpreter = StateResponse.INTERPRETER_MAP.get(super.getStateType());
            } else {
                interpreter = StateResponse.INTERPRETER_MAP.get((byte) 0x87);
            }
        } else {
            interpreter = StateResponse.INTERPRETER_MAP.get((byte) 0x82);
        }

        if (interpreter != null) {
            try {
                // A LengthException is printed and null returned, the same result as when the
                // chosen key has no interpreter.
                return interpreter.decode(super.getResponseData());
            } catch (LengthException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
