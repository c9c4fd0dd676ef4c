/*
 * Base for responses. The constructor splits a packet index byte into a one-bit app-package flag
 * and a 7-bit sequence number, and keeps the version and type unchanged. The raw bytes are
 * attached later through setOriginData and can be read back as GB2312 text or as an uppercase hex
 * string.
 */
package com.selvotra.f2app.fragment.LAB.k.decode.state;

import com.selvotra.k.procotol.utils.ByteUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * 响应基类
 * */
public abstract class BaseResponse implements Serializable {

    private static final long serialVersionUID = -6749129435614385861L;

    /**
     * appPackage:是否APP包---1:APP包/0:数据传输包
     * */
    private final boolean appPackage;
    /**
     * index:序号（去掉最高位）
     * */
    private final int index;
    /**
     * version:版本号
     * */
    private final int version;
    /**
     * type:类型
     * */
    private final byte type;

    /**
     * 源数据
     * */
    private byte[] originData;

    /**
     * Example: if intToByte yields 0x85, the top bit is set, so appPackage is true and index
     * becomes 5; a byte of 0x05 gives false and 5.
     */
    public BaseResponse(int index, byte type, int version) {
        byte b = ByteUtils.intToByte(index);
        if((b & 0x80) == 0){
            this.appPackage = false;
        }else{
            this.appPackage = true;
        }
        // Masking with 0x7F also drops the sign extension of a negative byte, so index always
        // lands in 0 to 127.
        this.index = b & 0x7F;
        this.version = version;
        this.type = type;
    }

    public boolean isAppPackage() {
        return appPackage;
    }

    public byte[] getOriginData() {
        return originData;
    }

    public void setOriginData(byte[] originData) {
        this.originData = originData;
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return version;
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns null only when the GB2312 charset is not supported, and in that case the exception
     * is printed rather than thrown.
     */
    public String originString(){
        try {
            return new String(originData, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String originHexString(){
        return bytesToHexString(originData);
    }

    private static String bytesToHexString(byte[] bytes){
        StringBuilder buffer = new StringBuilder("");
        // A null or empty array gives null, not an empty string.
        if(bytes == null || bytes.length <= 0){
            return null;
        }

        String hex;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a byte such as -1 into 255 ("ff"), and one-digit results get
            // a leading zero, so the bytes 0x0A, 0xFF end up as "0AFF" after upper-casing.
            hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                buffer.append(0);
            }
            buffer.append(hex);
        }
        return buffer.toString().toUpperCase();
    }
}
