/*
 * Builds state-query request datagrams. Each static factory picks one query code, and
 * createGramContent sends that code as the only content byte under datagram type 0x02.
 * ExStateDatagram extends this class to send the same codes under type 0x07, reusing this content
 * method and these constants. The codes run 0x01 through 0x15, plus 0x1B; only 0x1B has no
 * factory, so it can be sent only through the public constructor.
 */
package com.selvotra.k.procotol.request;

import java.io.Serializable;

public class StateDatagram extends BaseDatagram implements Serializable
{

    public static final byte DATAGRAM_TYPE = 0x02;
    /**
     * Request type with its high bit set (0x02 | 0x80); nothing in this class reads it.
     */
    public static final byte DATAGRAM_EXCEPTION_TYPE = (byte)0x82;

    public static final byte DATAGRAM_STATE_BOILER = 0x01;// 查询锅炉状态
    public static final byte DATAGRAM_STATE_HEAT = 0x02;// 查询加热状态
    public static final byte DATAGRAM_STATE_TEMPERATURE = 0x03;// 查询温度状态
    public static final byte DATAGRAM_STATE_WEIGHT = 0x04;// 查询重量状态
    public static final byte DATAGRAM_STATE_TIME = 0x05;
    public static final byte DATAGRAM_STATE_ERROR = 0x06;
    public static final byte DATAGRAM_STATE_ID = 0x07;
    public static final byte DATAGRAM_STATE_S_VERSION = 0x08;// 查询软件版本状态
    public static final byte DATAGRAM_STATE_H_VERSION = 0x09;// 查询硬件版本状态
    public static final byte DATAGRAM_STATE_IP = 0x0A;

    /**
     * Declared out of numeric order: 0x15 comes after the 0x0B–0x14 codes declared below.
     */
    public static final byte DATAGRAM_STATE_COMBO_BOILER = 0x15;

    /**
     * 查询配佐料的克数
     */
    public static final byte DATAGRAM_STATE_GRAMS = 0x0B;
    /**
     * 查询mac值
     */
    public static final byte DATAGRAM_STATE_MAC = 0x0C;
    /**
     * 服务器连接状态
     */
    public static final byte DATAGRAM_STATE_SERVICE = 0x0D;
    /**
     * 查询配置用户名
     */
    public static final byte DATAGRAM_STATE_USER = 0x0E;
    /**
     * 查询时间比例
     */
    public static final byte DATAGRAM_STATE_PROPORTION_OF_TIME = 0x0F;
    /**
     * 查询调料数据
     */
    public static final byte DATAGRAM_STATE_SEASONING = 0x10;
    /**
     * 查询WIFI
     */
    public static final byte DATAGRAM_STATE_WIFI = 0x11;
    /**
     * 查询主板温度
     */
    public static final byte DATAGRAM_STATE_SYSTEM_TEMPERATURE = 0x12;
    /**
     * 查询hash值
     */
    public static final byte DATAGRAM_STATE_HASH = 0x13;
    /**
     * 系统错误
     */
    public static final byte DATAGRAM_STATE_SYSTEM_ERROR = 0x14;

    /**
     * No factory builds this code; pass it to the constructor directly.
     */
    public static final byte DATAGRAM_STATE_MENU_STATE = 0x1B;

    /**
     * Fixed so that serialized instances stay readable after the class is rebuilt.
     */
    private static final long serialVersionUID = 5773721236333750592L;

    /**
     * The single query byte; ExStateDatagram inherits both this field and the content method
     * unchanged.
     */
    private byte stateType;

    /**
     * Public and unchecked, so any byte is accepted, including codes that have no constant.
     */
    public StateDatagram(byte stateType)
    {
        this.stateType = stateType;
    }

    /**
     * These factories are static, so ExStateDatagram's same-named ones hide them rather than
     * override them.
     */
    public static StateDatagram createTemperature()
    {
        return new StateDatagram(DATAGRAM_STATE_TEMPERATURE);
    }

    public static StateDatagram createWeight()
    {
        return new StateDatagram(DATAGRAM_STATE_WEIGHT);
    }

    public static StateDatagram createTime()
    {
        return new StateDatagram(DATAGRAM_STATE_TIME);
    }

    public static StateDatagram createError()
    {
        return new StateDatagram(DATAGRAM_STATE_ERROR);
    }

    public static StateDatagram createHeat()
    {
        return new StateDatagram(DATAGRAM_STATE_HEAT);
    }

    public static StateDatagram createBoiler()
    {
        return new StateDatagram(DATAGRAM_STATE_BOILER);
    }

    public static StateDatagram createComboBoiler()
    {
        return new StateDatagram(DATAGRAM_STATE_COMBO_BOILER);
    }

    public static StateDatagram createId()
    {
        return new StateDatagram(DATAGRAM_STATE_ID);
    }

    public static StateDatagram createSVersion()
    {
        return new StateDatagram(DATAGRAM_STATE_S_VERSION);
    }

    public static StateDatagram createHVersion()
    {
        return new StateDatagram(DATAGRAM_STATE_H_VERSION);
    }

    public static StateDatagram createIP()
    {
        return new StateDatagram(DATAGRAM_STATE_IP);
    }

    public static StateDatagram createSeasoningGrams()
    {
        return new StateDatagram(DATAGRAM_STATE_GRAMS);
    }

    public static StateDatagram createMac()
    {
        return new StateDatagram(DATAGRAM_STATE_MAC);
    }

    public static StateDatagram createServiceInfo()
    {
        return new StateDatagram(DATAGRAM_STATE_SERVICE);
    }

    /**
     * The only factory with no ExStateDatagram counterpart; called through ExStateDatagram, it
     * still returns a plain StateDatagram reporting type 0x02.
     */
    public static StateDatagram createUserName()
    {
        return new StateDatagram(DATAGRAM_STATE_USER);
    }

    public static StateDatagram createProportionOfTime()
    {
        return new StateDatagram(DATAGRAM_STATE_PROPORTION_OF_TIME);
    }

    public static StateDatagram createSeasoning()
    {
        return new StateDatagram(DATAGRAM_STATE_SEASONING);
    }

    public static StateDatagram createWifi()
    {
        return new StateDatagram(DATAGRAM_STATE_WIFI);
    }

    public static StateDatagram createSystemTemperature()
    {
        return new StateDatagram(DATAGRAM_STATE_SYSTEM_TEMPERATURE);
    }

    public static StateDatagram createHash()
    {
        return new StateDatagram(DATAGRAM_STATE_HASH);
    }

    public static StateDatagram createSystemError()
    {
        return new StateDatagram(DATAGRAM_STATE_SYSTEM_ERROR);
    }

    @Override
    protected byte[] createGramContent()
    {
        // One byte with no count in front; for example createWifi() gives the content [0x11].
        return new byte[] { stateType };
    }

    @Override
    public byte getDatagramType()
    {
        // ExStateDatagram overrides this to return 0x07; the content is the same either way.
        return DATAGRAM_TYPE;
    }

    public byte getStateType()
    {
        return stateType;
    }

}
