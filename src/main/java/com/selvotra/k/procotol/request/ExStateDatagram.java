/*
 * Reuses StateDatagram's single state-type byte and its query constants but reports datagram type
 * 0x07 instead of 0x02, so the same query goes out under the extended type. Its factories mirror
 * StateDatagram's and return ExStateDatagram instances. Because static methods are inherited,
 * ExStateDatagram.createUserName() resolves to the parent's factory and returns a plain
 * StateDatagram of type 0x02. A user-name query under 0x07 therefore needs the public constructor.
 */
package com.selvotra.k.procotol.request;

public class ExStateDatagram extends StateDatagram
{

    /**
     * Extended request type and its high-bit counterpart; getDatagramType returns 0x07 in place of
     * StateDatagram.DATAGRAM_TYPE.
     */
    public static final byte DATAGRAM_EX_TYPE = 0x07;
    public static final byte DATAGRAM_EX_EXCEPTION_TYPE = (byte)0x87;

    /**
     * Fixed at 1L, separate from the parent's own serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Accepts any state byte; the content is still built by StateDatagram.createGramContent as
     * that single byte.
     */
    public ExStateDatagram(byte stateType)
    {
        super(stateType);
    }

    /**
     * Each factory hides the same-named static in StateDatagram, so the class named at the call
     * site decides which type is returned and which datagram type is reported.
     */
    public static ExStateDatagram createTemperature()
    {
        return new ExStateDatagram(DATAGRAM_STATE_TEMPERATURE);
    }

    public static ExStateDatagram createWeight()
    {
        return new ExStateDatagram(DATAGRAM_STATE_WEIGHT);
    }

    public static ExStateDatagram createTime()
    {
        return new ExStateDatagram(DATAGRAM_STATE_TIME);
    }

    public static ExStateDatagram createError()
    {
        return new ExStateDatagram(DATAGRAM_STATE_ERROR);
    }

    public static ExStateDatagram createHeat()
    {
        return new ExStateDatagram(DATAGRAM_STATE_HEAT);
    }

    public static ExStateDatagram createBoiler()
    {
        return new ExStateDatagram(DATAGRAM_STATE_BOILER);
    }

    public static ExStateDatagram createComboBoiler()
    {
        return new ExStateDatagram(DATAGRAM_STATE_COMBO_BOILER);
    }

    public static ExStateDatagram createId()
    {
        return new ExStateDatagram(DATAGRAM_STATE_ID);
    }

    public static ExStateDatagram createSVersion()
    {
        return new ExStateDatagram(DATAGRAM_STATE_S_VERSION);
    }

    public static ExStateDatagram createHVersion()
    {
        return new ExStateDatagram(DATAGRAM_STATE_H_VERSION);
    }

    public static ExStateDatagram createIP()
    {
        return new ExStateDatagram(DATAGRAM_STATE_IP);
    }

    public static ExStateDatagram createSeasoningGrams()
    {
        return new ExStateDatagram(DATAGRAM_STATE_GRAMS);
    }

    public static ExStateDatagram createMac()
    {
        return new ExStateDatagram(DATAGRAM_STATE_MAC);
    }

    public static ExStateDatagram createServiceInfo()
    {
        return new ExStateDatagram(DATAGRAM_STATE_SERVICE);
    }

    public static ExStateDatagram createProportionOfTime()
    {
        return new ExStateDatagram(DATAGRAM_STATE_PROPORTION_OF_TIME);
    }

    public static ExStateDatagram createSeasoning()
    {
        return new ExStateDatagram(DATAGRAM_STATE_SEASONING);
    }

    public static ExStateDatagram createWifi()
    {
        return new ExStateDatagram(DATAGRAM_STATE_WIFI);
    }

    public static ExStateDatagram createSystemTemperature()
    {
        return new ExStateDatagram(DATAGRAM_STATE_SYSTEM_TEMPERATURE);
    }

    public static ExStateDatagram createHash()
    {
        return new ExStateDatagram(DATAGRAM_STATE_HASH);
    }

    public static ExStateDatagram createSystemError()
    {
        return new ExStateDatagram(DATAGRAM_STATE_SYSTEM_ERROR);
    }

    /**
     * The only override here: it changes the reported type and leaves the content as the parent
     * builds it.
     */
    @Override
    public byte getDatagramType()
    {
        return DATAGRAM_EX_TYPE;
    }

}
