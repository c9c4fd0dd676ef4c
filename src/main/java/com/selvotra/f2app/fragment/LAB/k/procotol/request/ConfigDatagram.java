/*
 * Builds the request that changes one device setting, sent as datagram type 0x04. Each static
 * factory picks a config code (CONFIG_*) and an execution code (EXECUTION_TYPE_*) and packs its
 * arguments into a payload array; the constructor only stores the three values. createGramContent,
 * the body hook overridden from BaseDatagram, writes a length byte, the config code, the execution
 * code and then the payload. The Auth and Encry enums supply the first two payload bytes of the
 * encryption-mode request.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public class ConfigDatagram extends BaseDatagram implements Serializable {


    private static final long serialVersionUID = -5549775135144060187L;

    public byte getConfigType() {
        return configType;
    }

    /**
     * Config codes, written as the byte after the length in createGramContent; each factory uses
     * exactly one of them. Several factories share a code and differ only in execution type or
     * payload; for example, CONFIG_REMOTE_PASSWORD backs four methods.
     */
    public final static byte CONFIG_DELETE_MENU = (byte) 0x08;
    @Deprecated
    public final static byte CONFIG_ENCRYPTION_MODE = (byte) 0x01;
    public final static byte CONFIG_FLASH = (byte) 0x0F;
    public final static byte CONFIG_REMOTE_PASSWORD = (byte) 0x02;
    public final static byte CONFIG_SAVE_MENU = (byte) 0x07;
    public final static byte CONFIG_SEASONING = (byte) 0x06;
    @Deprecated
    public final static byte CONFIG_SERVICE_INFO = (byte) 0x04;
    @Deprecated
    public final static byte CONFIG_SSID = (byte) 0x00;
    public final static byte CONFIG_TIME_RATIO = (byte) 0x03;
    public final static byte CONFIG_UPLOAD = (byte) 0x09;
    @Deprecated
    public final static byte CONFIG_USER_NAME = (byte) 0x05;

    /**
     * Execution codes, written after the config code. Names alone do not tell the meaning:
     * configVerifyPWD sends OFF and configDeletePWD sends ON under the same config code.
     */
    public final static byte EXECUTION_TYPE_OFF = (byte) 0x00;
    public final static byte EXECUTION_TYPE_ON = (byte) 0x01;

    /**
     * Third execution code, used in this class only by configServiceInfoNotSave.
     */
    public final static byte EXECUTION_TYPE_ON_NOT_SAVE = (byte) 0x02;
    /**
     * Equals DATAGRAM_TYPE 0x04 with the top bit 0x80 set, the same pairing the sibling datagram
     * classes use.
     */
    public final static byte DATAGRAM_EXCEPTION_TYPE = (byte) 0x84;


    private byte executionType;
    /**
     * Payload that follows the two code bytes. The field holds the array reference it was given,
     * and the array must be non-null because createGramContent reads its length.
     */
    private byte[] configData;
    private byte configType;
    public final static byte DATAGRAM_TYPE = (byte) 0x04;


    /**
     * Authentication codes for the deprecated encryption-mode request; the value is written at
     * payload offset 0.
     */
    public enum Auth {
        OPEN((byte) 0), SHARED((byte) 1), WPAPSK((byte) 2), WPA2PSK((byte) 3);

        public byte getValue() {
            return value;
        }

        private final byte value;

        private Auth(byte value) {
            this.value = value;
        }

    }

    /**
     * Cipher codes for the same request, written at payload offset 1, right after the Auth byte.
     */
    public enum Encry {
        NONE((byte) 0), WEPH((byte) 1), WEPA((byte) 2), TKIP((byte) 3), AES(
                (byte) 4);

        public byte getValue() {
            return value;
        }

        private final byte value;

        private Encry(byte value) {
            this.value = value;
        }

    }

    /**
     * Stores the arguments without checking them. Nothing is encoded until createGramContent runs,
     * so later changes to the array show up in the body.
     */
    public ConfigDatagram(byte configType, byte executionType, byte[] configData) {
        this.configType = configType;
        this.executionType = executionType;
        this.configData = configData;
    }


    public byte getExecutionType() {
        return executionType;
    }

    /**
     * Menu requests carry a one-byte payload from ByteUtils.intToByte(menuId). The six menu
     * factories differ only in config code (save, delete, upload) and execution code.
     */
    public static ConfigDatagram configSaveMenuOn(int menuId) {
        return new ConfigDatagram(CONFIG_SAVE_MENU,
                EXECUTION_TYPE_ON, new byte[]{ByteUtils.intToByte(menuId)});
    }

    public static ConfigDatagram configSaveMenuOff(int menuId) {
        return new ConfigDatagram(CONFIG_SAVE_MENU,
                EXECUTION_TYPE_OFF, new byte[]{ByteUtils.intToByte(menuId)});
    }

    public static ConfigDatagram configDeleteMenuOn(int menuId) {
        return new ConfigDatagram(CONFIG_DELETE_MENU,
                EXECUTION_TYPE_ON, new byte[]{ByteUtils.intToByte(menuId)});
    }

    public static ConfigDatagram configDeleteMenuOff(int menuId) {
        return new ConfigDatagram(CONFIG_DELETE_MENU,
                EXECUTION_TYPE_OFF, new byte[]{ByteUtils.intToByte(menuId)});
    }

    public static ConfigDatagram configUploadOn(int menuId) {
        return new ConfigDatagram(CONFIG_UPLOAD,
                EXECUTION_TYPE_ON, new byte[]{ByteUtils.intToByte(menuId)});
    }

    public static ConfigDatagram configUploadOff(int menuId) {
        return new ConfigDatagram(CONFIG_UPLOAD,
                EXECUTION_TYPE_OFF, new byte[]{ByteUtils.intToByte(menuId)});
    }

    /**
     * The payload is the string's bytes in the platform default charset, with no length or
     * terminator of its own; the outer length byte from createGramContent is its only bound.
     */
    @Deprecated
    public static ConfigDatagram configSSIDExceutionOn(String SSID) {
        return new ConfigDatagram(CONFIG_SSID, EXECUTION_TYPE_ON,
                SSID.getBytes());
    }

    @Deprecated
    public static ConfigDatagram configSSIDExceutionOff(String SSID) {
        return new ConfigDatagram(CONFIG_SSID, EXECUTION_TYPE_OFF,
                SSID.getBytes());
    }

    /**
     * The payload is the Auth byte, the Encry byte, then the password bytes, so the buffer is
     * sized passwordBytes.length + 2 and is filled exactly. For example, WPA2PSK, AES and an
     * 8-byte password give [3, 4, p0..p7], 10 bytes. The Off variant below builds the same layout.
     */
    @Deprecated
    public static ConfigDatagram configEncryModedExceutionOn(Auth auth,
                                                             Encry encry, String password) {
        byte[] passwordBytes = password.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordBytes.length + 2);
        byteBuffer.put(auth.value);
        byteBuffer.put(encry.value);
        byteBuffer.put(passwordBytes);
        return new ConfigDatagram(CONFIG_ENCRYPTION_MODE, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }

    @Deprecated
    public static ConfigDatagram configEncryModedExceutionOff(Auth auth,
                                                              Encry encry, String password) {
        byte[] passwordBytes = password.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordBytes.length + 2);
        byteBuffer.put(auth.value);
        byteBuffer.put(encry.value);
        byteBuffer.put(passwordBytes);
        return new ConfigDatagram(CONFIG_ENCRYPTION_MODE, EXECUTION_TYPE_OFF,
                byteBuffer.array());
    }


    /**
     * The payload is one index byte, then the old and new password bytes back to back. No
     * separator or length is written between the two passwords, so the buffer is exactly
     * oldPW.length + newPW.length + 1. For example, index 1 with "ab" and "cd" gives 5 bytes: the
     * index byte followed by 'a', 'b', 'c', 'd'.
     */
    public static ConfigDatagram configRemotePWDExceutionOn(int index,
                                                            String oldPassWord, String newPassWord) {
        byte[] oldPW = oldPassWord.getBytes();
        byte[] newPW = newPassWord.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(oldPW.length + newPW.length
                + 1);
        byteBuffer.put(ByteUtils.intToByte(index));
        byteBuffer.put(oldPW);
        byteBuffer.put(newPW);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }

    public static ConfigDatagram configRemotePWDExceutionOff(int index,
                                                             String oldPassWord, String newPassWord) {
        byte[] oldPW = oldPassWord.getBytes();
        byte[] newPW = newPassWord.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(oldPW.length + newPW.length
                + 1);
        byteBuffer.put(ByteUtils.intToByte(index));
        byteBuffer.put(oldPW);
        byteBuffer.put(newPW);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_OFF,
                byteBuffer.array());
    }

    /**
     * Uses the same config code as the remote-password change, but carries only one password after
     * the index byte and sends EXECUTION_TYPE_OFF. configDeletePWD below builds the identical
     * layout with EXECUTION_TYPE_ON.
     */
    public static ConfigDatagram configVerifyPWD(int index, String PWD) {
        byte[] pwd = PWD.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(pwd.length + 1);
        byteBuffer.put(ByteUtils.intToByte(index));
        byteBuffer.put(pwd);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_OFF,
                byteBuffer.array());
    }

    public static ConfigDatagram configDeletePWD(int index, String PWD) {
        byte[] pwd = PWD.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(pwd.length + 1);
        byteBuffer.put(ByteUtils.intToByte(index));
        byteBuffer.put(pwd);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }


    /**
     * The payload is five bytes: one index byte, then the ratio from
     * ByteUtils.intToByteArray(ratio, 4). The buffer has room for exactly four ratio bytes, so a
     * longer array would make put throw BufferOverflowException.
     */
    public static ConfigDatagram configTimeRatioExceutionOn(int index,
                                                            int ratio) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put(ByteUtils.intToByte(index));
        byteBuffer.put(ByteUtils.intToByteArray(ratio, 4));
        return new ConfigDatagram(CONFIG_TIME_RATIO, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }

    /**
     * Two one-byte fields in argument order; this request is always sent with EXECUTION_TYPE_ON.
     */
    public static ConfigDatagram configFlash(int firstModel,
                                             int secondModel) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(ByteUtils.intToByte(firstModel));
        byteBuffer.put(ByteUtils.intToByte(secondModel));
        return new ConfigDatagram(CONFIG_FLASH, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }

    public static ConfigDatagram configTimeRatioExceutionOff(int index,
                                                             int ratio) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put(ByteUtils.intToByte(index));
        byteBuffer.put(ByteUtils.intToByteArray(ratio, 4));
        return new ConfigDatagram(CONFIG_TIME_RATIO, EXECUTION_TYPE_OFF,
                byteBuffer.array());
    }

    /**
     * The payload is one byte per dot-separated part of ip, each parsed with Integer.valueOf,
     * followed by two port bytes from intToByteArray(port, 2), all in a six-byte buffer. Four
     * parts fill the buffer exactly. A non-numeric part throws NumberFormatException, more than
     * four parts overflow the buffer, and three parts leave one trailing zero byte. The Off and
     * NotSave variants repeat this layout.
     */
    @Deprecated
    public static ConfigDatagram configServiceInfoExceutionOn(String ip,
                                                              int port) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        String[] split = ip.split("\\.");
        for (String string : split) {
            byteBuffer.put(ByteUtils.intToByte(Integer.valueOf(string)));
        }
        byteBuffer.put(ByteUtils.intToByteArray(port, 2));
        return new ConfigDatagram(CONFIG_SERVICE_INFO, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }

    @Deprecated
    public static ConfigDatagram configServiceInfoExceutionOff(String ip,
                                                               int port) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        String[] split = ip.split("\\.");
        for (String string : split) {
            byteBuffer.put(ByteUtils.intToByte(Integer.valueOf(string)));
        }
        byteBuffer.put(ByteUtils.intToByteArray(port, 2));
        return new ConfigDatagram(CONFIG_SERVICE_INFO, EXECUTION_TYPE_OFF,
                byteBuffer.array());
    }


    @Deprecated
    public static ConfigDatagram configServiceInfoNotSave(String ip, int port) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        String[] split = ip.split("\\.");
        for (String string : split) {
            byteBuffer.put(ByteUtils.intToByte(Integer.valueOf(string)));
        }
        byteBuffer.put(ByteUtils.intToByteArray(port, 2));
        return new ConfigDatagram(CONFIG_SERVICE_INFO, EXECUTION_TYPE_ON_NOT_SAVE,
                byteBuffer.array());
    }

    /**
     * The user name is sent as raw default-charset bytes, like the SSID request.
     */
    @Deprecated
    public static ConfigDatagram configUserNameExceutionOn(String userName) {
        return new ConfigDatagram(CONFIG_USER_NAME, EXECUTION_TYPE_ON,
                userName.getBytes());
    }

    @Deprecated
    public static ConfigDatagram configUserNameExceutionOff(String userName) {
        return new ConfigDatagram(CONFIG_USER_NAME, EXECUTION_TYPE_OFF,
                userName.getBytes());
    }

    /**
     * Two one-byte fields, minutes then grams, each from ByteUtils.intToByte; the On variant below
     * differs only in execution code.
     */
    public static ConfigDatagram configSeasoningExceutionOff(int min, int seasoningGrams) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(ByteUtils.intToByte(min));
        byteBuffer.put(ByteUtils.intToByte(seasoningGrams));
        return new ConfigDatagram(CONFIG_SEASONING, EXECUTION_TYPE_OFF,
                byteBuffer.array());
    }

    public static ConfigDatagram configSeasoningExceutionOn(int min, int seasoningGrams) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(ByteUtils.intToByte(min));
        byteBuffer.put(ByteUtils.intToByte(seasoningGrams));
        return new ConfigDatagram(CONFIG_SEASONING, EXECUTION_TYPE_ON,
                byteBuffer.array());
    }

    /**
     * Every config request reports this one type byte, whatever config code it carries.
     */
    @Override
    public byte getDatagramType() {
        return DATAGRAM_TYPE;
    }

    /**
     * The leading byte counts the config code, the execution code and the payload but not itself,
     * hence length + 2 inside a buffer of length + 3. For example, configSaveMenuOn(5) has a
     * one-byte payload m, so the body is [3, 0x07, 0x01, m], four bytes. How a payload longer than
     * 253 bytes is encoded depends on ByteUtils.intToByte.
     */
    @Override
    protected byte[] createGramContent() {
        ByteBuffer byteBuffer = ByteBuffer
                .allocate(configData.length + 3);
        byteBuffer.put(ByteUtils.intToByte(configData.length + 2));
        byteBuffer.put(configType);
        byteBuffer.put(executionType);
        byteBuffer.put(configData);
        return byteBuffer.array();
    }
}
