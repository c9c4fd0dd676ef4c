/*
 * Requests one status item like StateDatagram, but reports datagram type 0x07 instead of 0x02. It
 * inherits the stateType field and createGramContent, so the body is still the single state code;
 * only getDatagramType differs. The static factories hide those of StateDatagram rather than
 * override them, so the class named in the call decides the type. StateDatagram.createBoiler()
 * reports 0x02, while ExStateDatagram.createBoiler() reports 0x07 with the same body.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

public class ExStateDatagram extends StateDatagram {


    private static final long serialVersionUID = 1L;
    /**
     * DATAGRAM_EX_TYPE with the top bit set, mirroring the inherited DATAGRAM_EXCEPTION_TYPE 0x82.
     */
    public final static byte DATAGRAM_EX_EXCEPTION_TYPE = (byte) 0x87;

    /**
     * This name differs from the parent's DATAGRAM_TYPE, so both constants stay reachable from
     * this class.
     */
    public final static byte DATAGRAM_EX_TYPE = (byte) 0x07;


    public ExStateDatagram(byte stateType) {
        super(stateType);
    }

    /**
     * Every instance reports 0x07, whichever factory or constructor call made it.
     */
    @Override
    public byte getDatagramType() {
        return DATAGRAM_EX_TYPE;
    }

    public static ExStateDatagram createBoiler() {
        return new ExStateDatagram(DATAGRAM_STATE_BOILER);
    }

    public static ExStateDatagram createComboBoiler() {
        return new ExStateDatagram(DATAGRAM_STATE_COMBO_BOILER);
    }

    /**
     * StateDatagram has no factory for several codes used here: MODE 0x16, MENUS_ID 0x17, POWER
     * 0x18, KEY_STATE, MENU_STATE, DEVICE_SN, DISTORT_NUM, SEND_NUM, MENU_ID and MENU_MODEL.
     * Through factories, these items can only be requested from this class.
     */
    public static ExStateDatagram createMode() {
        return new ExStateDatagram(DATAGRAM_STATE_MODE);
    }

    public static ExStateDatagram createMenusId() {
        return new ExStateDatagram(DATAGRAM_STATE_MENUS_ID);
    }

    public static ExStateDatagram createPower() {
        return new ExStateDatagram(DATAGRAM_STATE_POWER);
    }

    /**
     * KEY_STATE is (byte) -2, so it goes out as 0xFE.
     */
    public static ExStateDatagram createKeyState() {
        return new ExStateDatagram(DATAGRAM_STATE_KEY_STATE);
    }

    public static ExStateDatagram createHeat() {
        return new ExStateDatagram(DATAGRAM_STATE_HEAT);
    }

    public static ExStateDatagram createTemperature() {
        return new ExStateDatagram(DATAGRAM_STATE_TEMPERATURE);
    }

    public static ExStateDatagram createSystemTemperature() {
        return new ExStateDatagram(DATAGRAM_STATE_SYSTEM_TEMPERATURE);
    }

    @Deprecated
    public static ExStateDatagram createWeight() {
        return new ExStateDatagram(DATAGRAM_STATE_WEIGHT);
    }

    public static ExStateDatagram createTime() {
        return new ExStateDatagram(DATAGRAM_STATE_TIME);
    }

    public static ExStateDatagram createError() {
        return new ExStateDatagram(DATAGRAM_STATE_ERROR);
    }

    public static ExStateDatagram createId() {
        return new ExStateDatagram(DATAGRAM_STATE_ID);
    }

    public static ExStateDatagram createSVersion() {
        return new ExStateDatagram(DATAGRAM_STATE_S_VERSION);
    }

    public static ExStateDatagram createHVersion() {
        return new ExStateDatagram(DATAGRAM_STATE_H_VERSION);
    }

    public static ExStateDatagram createIP() {
        return new ExStateDatagram(DATAGRAM_STATE_IP);
    }

    public static ExStateDatagram createSystemError() {
        return new ExStateDatagram(DATAGRAM_STATE_SYSTEM_ERROR);
    }

    @Deprecated
    public static ExStateDatagram createSeasoningGrams() {
        return new ExStateDatagram(DATAGRAM_STATE_GRAMS);
    }
    public static ExStateDatagram createMac() {
        return new ExStateDatagram(DATAGRAM_STATE_MAC);
    }


    @Deprecated
    public static ExStateDatagram createServiceInfo() {
        return new ExStateDatagram(DATAGRAM_STATE_SERVICE);
    }

    @Deprecated
    public static ExStateDatagram createUserName() {
        return new ExStateDatagram(DATAGRAM_STATE_USER);
    }

    public static ExStateDatagram createProportionOfTime() {
        return new ExStateDatagram(DATAGRAM_STATE_PROPORTION_OF_TIME);
    }

    public static ExStateDatagram createSeasoning() {
        return new ExStateDatagram(DATAGRAM_STATE_SEASONING);
    }

    public static ExStateDatagram createWifi() {
        return new ExStateDatagram(DATAGRAM_STATE_WIFI);
    }

    public static ExStateDatagram createHash() {
        return new ExStateDatagram(DATAGRAM_STATE_HASH);
    }

    public static ExStateDatagram createMenu() {
        return new ExStateDatagram(DATAGRAM_STATE_MENU_STATE);
    }

    /**
     * Asks for DATAGRAM_STATE_DEVICE_SN, code 0x1E.
     */
    public static ExStateDatagram createCheckSN() {
        return new ExStateDatagram(DATAGRAM_STATE_DEVICE_SN);
    }

    public static ExStateDatagram createDistortNum() {
        return new ExStateDatagram(DATAGRAM_STATE_DISTORT_NUM);
    }

    /**
     * Asks for DATAGRAM_STATE_SEND_NUM, code 0x22.
     */
    public static ExStateDatagram createRecSendNum() {
        return new ExStateDatagram(DATAGRAM_STATE_SEND_NUM);
    }

    /**
     * createMenusId sends 0x17 and createMenuId sends 0x1F. The names differ by one letter, but
     * the codes are distinct.
     */
    public static ExStateDatagram createMenuId() {
        return new ExStateDatagram(DATAGRAM_STATE_MENU_ID);
    }

    public static ExStateDatagram createMenuModel() {
        return new ExStateDatagram(DATAGRAM_STATE_MENU_MODEL);
    }

}
