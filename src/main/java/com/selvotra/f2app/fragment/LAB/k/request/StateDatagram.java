/*
 * Builds state-query request datagrams. Each instance carries one selector byte, and that byte is
 * its whole content; the datagram type is fixed at 0x02. Each static create method wraps one
 * selector constant in a new instance. Selectors without a factory, such as key state, power, mode
 * and the menu codes, go through the public constructor instead. Instances share no state, and
 * stateType cannot change after construction.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import java.io.Serializable;

public class StateDatagram extends BaseDatagram implements Serializable {

    /**
     * Keeps serialized instances readable after this class is rebuilt; if the value changed,
     * deserializing older StateDatagram objects would fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5773721236333750592L;
    
    /**
     * Shares the value 0x02 with DATAGRAM_STATE_HEAT, but the roles differ: this one is returned
     * by getDatagramType, while a selector becomes the content byte.
     */
    public static final byte DATAGRAM_TYPE = (byte) 0x02;
    
    /**
     * The cast stores -2, as it does for every byte value above 0x7F, so comparing a received byte
     * with the int literal 0xFE without masking by 0xFF will not match.
     */
    public static final byte DATAGRAM_STATE_KEY_STATE = (byte) 0xFE;	// 按键状态
    
    public static final byte DATAGRAM_STATE_BOILER = (byte) 0x01;

    public static final byte DATAGRAM_STATE_HEAT = (byte) 0x02;

    public static final byte DATAGRAM_STATE_TEMPERATURE = (byte) 0x03;

    /**
     * Selector codes are not declared in numeric order; checked one by one, no two selectors share
     * a value, so each request is told apart by its content byte alone.
     */
    public static final byte DATAGRAM_STATE_SYSTEM_TEMPERATURE = (byte) 0x12;

    @Deprecated
    public static final byte DATAGRAM_STATE_WEIGHT = (byte) 0x04;

    public static final byte DATAGRAM_STATE_TIME = (byte) 0x05;

    public static final byte DATAGRAM_STATE_ERROR = (byte) 0x06;

    public static final byte DATAGRAM_STATE_ID = (byte) 0x07;

    public static final byte DATAGRAM_STATE_S_VERSION = (byte) 0x08;

    public static final byte DATAGRAM_STATE_H_VERSION = (byte) 0x09;

    public static final byte DATAGRAM_STATE_IP = (byte) 0x0A;

    public static final byte DATAGRAM_STATE_SYSTEM_ERROR = (byte) 0x14;

    @Deprecated
    public static final byte DATAGRAM_STATE_GRAMS = (byte) 0x0B;

    public static final byte DATAGRAM_STATE_MAC = (byte) 0x0C;

    @Deprecated
    public static final byte DATAGRAM_STATE_SERVICE = (byte) 0x0D;

    @Deprecated
    public static final byte DATAGRAM_STATE_USER = (byte) 0x0E;

    public static final byte DATAGRAM_STATE_PROPORTION_OF_TIME = (byte) 0x0F;

    public static final byte DATAGRAM_STATE_SEASONING = (byte) 0x10;

    public static final byte DATAGRAM_STATE_WIFI = (byte) 0x11;
    
    public static final byte DATAGRAM_STATE_HASH = (byte) 0x13;
    
    public static final byte DATAGRAM_STATE_COMBO_BOILER = (byte) 0x15;
    
    public static final byte DATAGRAM_STATE_POWER = (byte) 0x18;
    
    public static final byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x82;
    
    public static final byte DATAGRAM_STATE_COMBO_BOILER_NEW = (byte) 0x1A;
    
    public static final byte DATAGRAM_STATE_MENUS_ID = (byte) 0x17;
    
    public static final byte DATAGRAM_STATE_MENU_STATE = (byte) 0x1B;

    public static final byte DATAGRAM_STATE_MODE = (byte) 0x16;

    /**
     * The selector chosen at construction; createGramContent returns it as the single byte of the
     * payload.
     */
    private byte stateType;

    public byte getStateType() {
        return stateType;
    }

    /**
     * Accepts any byte without checking it against the constants above, so an unknown selector is
     * sent as given.
     */
    public StateDatagram(byte stateType) {
        this.stateType = stateType;
    }

    /**
     * 蒸汽锅炉状态
     * @return
     */
    public static StateDatagram createBoiler() {
        // Every create method has this shape: a fresh instance on each call, so callers can hold
        // or queue them independently.
        return new StateDatagram(DATAGRAM_STATE_BOILER);
    }
    
    /**
     * 套餐蒸汽锅炉状态
     * @return
     */
    public static StateDatagram createComboBoiler() {
        return new StateDatagram(DATAGRAM_STATE_COMBO_BOILER);
    }

    /**
     * 发热管状态
     * @return
     */
    public static StateDatagram createHeat() {
        return new StateDatagram(DATAGRAM_STATE_HEAT);
    }

    /**
     * 温度
     * @return
     */
    public static StateDatagram createTemperature() {
        return new StateDatagram(DATAGRAM_STATE_TEMPERATURE);
    }
    
    /**
     * 子系统温度
     * 
     * @return
     */
    public static StateDatagram createSystemTemperature() {
        return new StateDatagram(DATAGRAM_STATE_SYSTEM_TEMPERATURE);
    }

    /**
     * 重量
     * @return
     */
    @Deprecated
    public static StateDatagram createWeight() {
        // Still builds a working request; the annotation marks the weight selector, whose constant
        // is deprecated as well.
        return new StateDatagram(DATAGRAM_STATE_WEIGHT);
    }

    /**
     * 时间
     * @return
     */
    public static StateDatagram createTime() {
        return new StateDatagram(DATAGRAM_STATE_TIME);
    }

    /**
     * 错误
     * @return
     */
    public static StateDatagram createError() {
        return new StateDatagram(DATAGRAM_STATE_ERROR);
    }

    /**
     * 机器ID
     * @return
     */
    public static StateDatagram createId() {
        return new StateDatagram(DATAGRAM_STATE_ID);
    }

    /**
     * 软件版本
     * @return
     */
    public static StateDatagram createSVersion() {
        return new StateDatagram(DATAGRAM_STATE_S_VERSION);
    }

    /**
     * 硬件版本
     * @return
     */
    public static StateDatagram createHVersion() {
        return new StateDatagram(DATAGRAM_STATE_H_VERSION);
    }

    /**
     * 本机IP
     * @return
     */
    public static StateDatagram createIP() {
        return new StateDatagram(DATAGRAM_STATE_IP);
    }
    
    /**
     * 子系统错误代码
     * 
     * @return
     */
    public static StateDatagram createSystemError() {
        return new StateDatagram(DATAGRAM_STATE_SYSTEM_ERROR);
    }

    /**
     * 调味品灌重量
     * @return
     */
    @Deprecated
    public static StateDatagram createSeasoningGrams() {
        return new StateDatagram(DATAGRAM_STATE_GRAMS);
    }
    
    /**
     * MAC地址
     * @return
     */
    public static StateDatagram createMac() {
        return new StateDatagram(DATAGRAM_STATE_MAC);
    }

    /**
     * 业务相关，
     * 
     * @return
     */
    @Deprecated
    public static StateDatagram createServiceInfo() {
        return new StateDatagram(DATAGRAM_STATE_SERVICE);
    }
    
    /**
     * 用户名，
     * 
     * @return
     */
    @Deprecated
    public static StateDatagram createUserName() {
        return new StateDatagram(DATAGRAM_STATE_USER);
    }
    
    /**
     * 炒菜时间比例
     * 
     * @return
     */
    public static StateDatagram createProportionOfTime() {
        return new StateDatagram(DATAGRAM_STATE_PROPORTION_OF_TIME);
    }
    
    /**
     * 调味料
     * 
     * @return
     */
    public static StateDatagram createSeasoning() {
        return new StateDatagram(DATAGRAM_STATE_SEASONING);
    }
    
    /**
     * wifi
     * @return
     */
    public static StateDatagram createWifi() {
        return new StateDatagram(DATAGRAM_STATE_WIFI);
    }
    
    /**
     * 哈希值
     * @return
     */
    public static StateDatagram createHash() {
        return new StateDatagram(DATAGRAM_STATE_HASH);
    }

    @Override
    protected byte[] createGramContent() {
        // A new array is allocated on each call, so changing a returned array does not affect
        // later calls; for example, createTemperature() yields {0x03}.
        byte[] content = new byte[1];
        content[0] = stateType;
        return content;
    }

    @Override
    public byte getDatagramType() {
        // Returns a class constant, not per-instance state, so every StateDatagram reports 0x02
        // whatever its selector.
        return DATAGRAM_TYPE;
    }
}
