/*
 * Builds configuration request datagrams. Each static factory encodes one setting into a payload
 * byte array and pairs it with a config-type byte and an execution-type byte. createGramContent
 * then lays these out behind a one-byte count. The nested Auth and Encry enums supply the first
 * two payload bytes of an encryption-mode request. getDatagramType always reports 0x04, whatever
 * the setting.
 */
package com.selvotra.k.procotol.request;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ConfigDatagram extends BaseDatagram implements Serializable
{
    public static final byte DATAGRAM_TYPE = 0x04;
    /**
     * Request type with its high bit set (0x04 | 0x80); nothing in this class reads it.
     */
    public static final byte DATAGRAM_EXCEPTION_TYPE = (byte)0x84;

    /**
     * Written as the third content byte; of these three, only configServiceInfoNotSave sends
     * EXECUTION_TYPE_ON_NOT_SAVE.
     */
    public static final byte EXECUTION_TYPE_OFF = 0x00;
    public static final byte EXECUTION_TYPE_ON = 0x01;
    public static final byte EXECUTION_TYPE_ON_NOT_SAVE = 0x02;

    /**
     * Written right after the count byte to say which setting the payload describes; each factory
     * below fixes one of these.
     */
    public static final byte CONFIG_SSID = 0x00;
    public static final byte CONFIG_ENCRYPTION_MODE = 0x01;
    public static final byte CONFIG_REMOTE_PASSWORD = 0x02;
    public static final byte CONFIG_TIME_RATIO = 0x03;
    public static final byte CONFIG_SERVICE_INFO = 0x04;
    public static final byte CONFIG_USER_NAME = 0x05;
    public static final byte CONFIG_SEASONING = 0x06;

    private byte configType;
    private byte executionType;
    /**
     * The constructor stores the caller's array without copying it, so later writes to that array
     * change the content that is built.
     */
    private byte[] configData;

    /**
     * Authentication mode; its byte is written first in an encryption-mode payload.
     */
    public enum Auth
    {
        OPEN((byte)0x00), SHARED((byte)0x01), WPAPSK((byte)0x02), WPA2PSK((byte)0x03);

        private final byte value;

        private Auth(byte value)
        {
            this.value = value;
        }

        public byte getValue()
        {
            return value;
        }
    }

    /**
     * Cipher mode; its byte is written second in an encryption-mode payload, right after the Auth
     * byte.
     */
    public enum Encry
    {
        NONE((byte)0x00), WEPH((byte)0x01), WEPA((byte)0x02), TKIP((byte)0x03), AES((byte)0x04);

        private final byte value;

        private Encry(byte value)
        {
            this.value = value;
        }

        public byte getValue()
        {
            return value;
        }
    }

    /**
     * Fixed so that serialized instances stay readable; changing it makes Java serialization
     * reject data written before the change.
     */
    private static final long serialVersionUID = -5549775135144060187L;

    public ConfigDatagram(byte configType, byte executionType, byte[] configData)
    {
        this.configType = configType;
        this.executionType = executionType;
        this.configData = configData;
    }

    public static ConfigDatagram configSSIDExceutionOff(String ssid)
    {
        // String.getBytes() uses the platform default charset, so a non-ASCII SSID can encode
        // differently from one platform to another.
        return new ConfigDatagram(CONFIG_SSID, EXECUTION_TYPE_OFF, ssid.getBytes());
    }

    public static ConfigDatagram configSSIDExceutionOn(String ssid)
    {
        return new ConfigDatagram(CONFIG_SSID, EXECUTION_TYPE_ON, ssid.getBytes());
    }

    public static ConfigDatagram configEncryModedExceutionOff(Auth auth, Encry encry, String wifipsk)
    {
        byte[] wifipskByte = wifipsk.getBytes();
        // The buffer is exactly two mode bytes plus the key, so array() returns the whole backing
        // array with no slack; for example OPEN, NONE and "pw" give [0x00, 0x00, 'p', 'w'].
        ByteBuffer byteBuffer = ByteBuffer.allocate(wifipskByte.length + 2);
        byteBuffer.put(auth.getValue());
        byteBuffer.put(encry.getValue());
        byteBuffer.put(wifipskByte);
        return new ConfigDatagram(CONFIG_ENCRYPTION_MODE, EXECUTION_TYPE_OFF, byteBuffer.array());
    }

    public static ConfigDatagram configEncryModedExceutionOn(Auth auth, Encry encry, String wifipsk)
    {
        // Same layout as the Off variant; only the execution byte differs.
        byte[] wifipskByte = wifipsk.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(wifipskByte.length + 2);
        byteBuffer.put(auth.getValue());
        byteBuffer.put(encry.getValue());
        byteBuffer.put(wifipskByte);
        return new ConfigDatagram(CONFIG_ENCRYPTION_MODE, EXECUTION_TYPE_ON, byteBuffer.array());
    }

    public static ConfigDatagram configVerifyPWD(int verifyType, String verifyPWD)
    {
        byte[] verifyPWDByte = verifyPWD.getBytes();
        // One type byte plus the password bytes. This goes out as a remote-password setting with
        // execution OFF, the same header pair that configRemotePWDExceutionOff uses, so only the
        // payload shape tells the two apart.
        ByteBuffer byteBuffer = ByteBuffer.allocate(verifyPWDByte.length + 1);
        byteBuffer.put(ByteUtils.intToByte(verifyType));
        byteBuffer.put(verifyPWDByte);
        
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_OFF, byteBuffer.array());
    }

    public static ConfigDatagram configDeletePWD(int passwordNumber, String password)
    {
        byte[] passwordByte = password.getBytes();
        // Same number-plus-password layout as configVerifyPWD, but sent under EXECUTION_TYPE_ON.
        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordByte.length + 1);
        byteBuffer.put(ByteUtils.intToByte(passwordNumber));
        byteBuffer.put(passwordByte);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_ON, byteBuffer.array());
    }

    public static ConfigDatagram configRemotePWDExceutionOff(int passwordNumber, String password, String newPassword)
    {
        byte[] passwordByte = password.getBytes();
        byte[] newPasswordByte = newPassword.getBytes();
        // The old and new passwords are joined with no separator and no length prefix, so these
        // bytes do not mark where one ends and the next begins.
        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordByte.length + newPasswordByte.length + 1);
        byteBuffer.put(ByteUtils.intToByte(passwordNumber));
        byteBuffer.put(passwordByte);
        byteBuffer.put(newPasswordByte);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_OFF, byteBuffer.array());
    }

    public static ConfigDatagram configRemotePWDExceutionOn(int passwordNumber, String password, String newPassword)
    {
        byte[] passwordByte = password.getBytes();
        byte[] newPasswordByte = newPassword.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordByte.length + newPasswordByte.length + 1);
        byteBuffer.put(ByteUtils.intToByte(passwordNumber));
        byteBuffer.put(passwordByte);
        byteBuffer.put(newPasswordByte);
        return new ConfigDatagram(CONFIG_REMOTE_PASSWORD, EXECUTION_TYPE_ON, byteBuffer.array());
    }

    public static ConfigDatagram configTimeRatioExceutionOff(int ingredientType, int ratio)
    {
        // Five bytes: one ingredient-type byte, then the ratio as produced by
        // intToByteArray(ratio, 4).
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put(ByteUtils.intToByte(ingredientType));
        byteBuffer.put(ByteUtils.intToByteArray(ratio, 4));
        return new ConfigDatagram(CONFIG_TIME_RATIO, EXECUTION_TYPE_OFF, byteBuffer.array());
    }

    public static ConfigDatagram configTimeRatioExceutionOn(int ingredientType, int ratio)
    {
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put(ByteUtils.intToByte(ingredientType));
        byteBuffer.put(ByteUtils.intToByteArray(ratio, 4));
        return new ConfigDatagram(CONFIG_TIME_RATIO, EXECUTION_TYPE_ON, byteBuffer.array());
    }

    public static ConfigDatagram configServiceInfoExceutionOff(String ip, int port)
    {
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        String[] iparray = ip.split("\\.");
        for (String svalue : iparray)
            byteBuffer.put(ByteUtils.intToByte(Integer.valueOf(svalue)));
        byteBuffer.put(ByteUtils.intToByteArray(port, 2));
        return new ConfigDatagram(CONFIG_SERVICE_INFO, EXECUTION_TYPE_OFF, byteBuffer.array());
    }

    public static ConfigDatagram configServiceInfoExceutionOn(String ip, int port)
    {
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        String[] iparray = ip.split("\\.");
        for (String svalue : iparray)
            byteBuffer.put(ByteUtils.intToByte(Integer.valueOf(svalue)));
        byteBuffer.put(ByteUtils.intToByteArray(port, 2));
        return new ConfigDatagram(CONFIG_SERVICE_INFO, EXECUTION_TYPE_ON, byteBuffer.array());
    }

    public static ConfigDatagram configServiceInfoNotSave(String ip, int port)
    {
        // Same layout as the two methods above; this is the only factory that sends
        // EXECUTION_TYPE_ON_NOT_SAVE.
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        String[] iparray = ip.split("\\.");
        for (String svalue : iparray)
            byteBuffer.put(ByteUtils.intToByte(Integer.valueOf(svalue)));
        byteBuffer.put(ByteUtils.intToByteArray(port, 2));
        return new ConfigDatagram(CONFIG_SERVICE_INFO, EXECUTION_TYPE_ON_NOT_SAVE, byteBuffer.array());
    }

    public static ConfigDatagram configUserNameExceutionOff(String username)
    {
        return new ConfigDatagram(CONFIG_USER_NAME, EXECUTION_TYPE_OFF, username.getBytes());
    }

    public static ConfigDatagram configUserNameExceutionOn(String username)
    {
        return new ConfigDatagram(CONFIG_USER_NAME, EXECUTION_TYPE_ON, username.getBytes());
    }

    public static ConfigDatagram configSeasoningExceutionOff(int step, int seasoningType)
    {
        // Two bytes: the step number, then the seasoning type.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(ByteUtils.intToByte(step));
        byteBuffer.put(ByteUtils.intToByte(seasoningType));
        return new ConfigDatagram(CONFIG_SEASONING, EXECUTION_TYPE_OFF, byteBuffer.array());
    }

    public static ConfigDatagram configSeasoningExceutionOn(int step, int seasoningType)
    {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.put(ByteUtils.intToByte(step));
        byteBuffer.put(ByteUtils.intToByte(seasoningType));
        return new ConfigDatagram(CONFIG_SEASONING, EXECUTION_TYPE_ON, byteBuffer.array());
    }

    /**
     * Overrides BaseDatagram's content method. configData must be non-null here, or reading its
     * length throws NullPointerException.
     */
    @Override
    protected byte[] createGramContent()
    {
        // The count is the payload length plus two, covering the config-type and execution bytes
        // but not the count itself; SSID "abc" with execution OFF yields [5, 0x00, 0x00, 'a', 'b',
        // 'c'], six bytes in all.
        ByteBuffer byteBuffer = ByteBuffer.allocate(configData.length + 3);
        byteBuffer.put(ByteUtils.intToByte(configData.length + 2));
        byteBuffer.put(configType);
        byteBuffer.put(executionType);
        byteBuffer.put(configData);
        return byteBuffer.array();
    }

    @Override
    public byte getDatagramType()
    {
        return DATAGRAM_TYPE;
    }

    public byte getConfigType()
    {
        return configType;
    }

    public byte getExecutionType()
    {
        return executionType;
    }

}
