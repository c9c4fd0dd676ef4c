/*
 * Frames a message as a 3-byte head followed by the body that each subclass builds in
 * createGramContent. The head holds an index byte, the subclass's type byte and a version byte. In
 * the index byte, bit 7 is the combo flag taken from appPackage. Three exports share this layout:
 * raw bytes, the same bytes passed to CookerDatagramCodec.encode, and an AP form that writes the
 * index and VERSION as they are.
 */
package com.selvotra.f2app.fragment.LAB.k.procotol.request;

import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 通信消息的基类
 *
 */
public abstract class BaseDatagram implements Serializable{

	/**
	 * 通信协议版本号
	 */
	public static final String PROCOTOL_VERSION = "1.05";
	
	/**
	 * 协议版本号字节形式，0-255之内
	 */
	public static final byte VERSION = 2;
	
	
	/**
	 * 通信消息头长度
	 */
	public static final int DATAGRAM_HEAD_SIZE = 3; 

	private static final long serialVersionUID = 8426652309052621862L;
	/**
	 * 版本,默认VERSION
	 */
	private byte version = VERSION;
	/**
	 * getComboIndex sends only the low 7 bits of this value; appPackage decides bit 7.
	 */
	private byte index = 0;
	/**
	 * 组包
	 */
	private boolean appPackage = false;
	
	/**
	 * 生成通信报文
	 * @return
	 */
	public byte[] exportDatagram(){
		// The body is built first so the buffer can be sized exactly: a 20-byte body gives a
		// 23-byte array.
		byte[] gram = createGramContent();
		ByteBuffer buffer = ByteBuffer.allocate(gram.length+DATAGRAM_HEAD_SIZE);
		
		buffer.put(getComboIndex());
		buffer.put(getDatagramType());
		buffer.put(getVersion());
		buffer.put(gram);
		
		return buffer.array();
	}
	
	/**
	 * 生成通信报文,(发送到AP)
	 * @return
	 */
	public byte[] exportDatagramAp(){
		byte[] gram = createGramContent();
		ByteBuffer buffer = ByteBuffer.allocate(gram.length+DATAGRAM_HEAD_SIZE);
		
		// Unlike exportDatagram, this writes the stored index and the constant VERSION unchanged,
		// so appPackage and setVersion are not read here.
		buffer.put(index);
		buffer.put(getDatagramType());
		buffer.put(VERSION);
		buffer.put(gram);
		return buffer.array();
	}
	/**
	 * 生成具体的通信内容
	 * 
	 */
	protected abstract byte[] createGramContent();
	/**
	 * 通信消息类型
	 * @return
	 */
	public abstract byte getDatagramType();
	public byte getVersion() {
		return version;
	}
	public void setVersion(byte version) {
		this.version = version;
	}
	/**
	 * 生成密文消息
	 * @return
	 */
	public String exportEncodeDatagram(){
		byte[] gram = createGramContent();
		ByteBuffer buffer = ByteBuffer.allocate(gram.length+DATAGRAM_HEAD_SIZE);
		
		buffer.put(getComboIndex());
		buffer.put(getDatagramType());
		buffer.put(getVersion());
		buffer.put(gram);
		
		return CookerDatagramCodec.encode(buffer.array());
	}
	/**
	 * 最高位为1,为组包报文
	 * 
	 * @return
	 */
	private byte getComboIndex() {
		byte in=0;
		if (appPackage) {
			// Example: index 5 with appPackage true gives 0x85; with appPackage false, 0x85 is
			// cleared to 0x05.
			in= (byte) (index | (0x01<<7));
		}else{
			in= (byte) (index & (0x7f));
		}
		return in;
	}
	public byte getIndex() {
		return index;
	}
	public void setIndex(byte index) {
		
		// The single-argument form takes the whole index byte: bit 7 is the combo flag.
		this.appPackage = index < 0;
		this.index = index;
	}
	public void setIndex(boolean appPackage,byte index) {
		this.appPackage = appPackage;
		this.index = index;
	}
	public boolean isAppPackage() {
		return appPackage;
	}
	public void setAppPackage(boolean appPackage) {
		this.appPackage = appPackage;
	}
	
	
	
	public void initIndex(boolean appPackage) {
		this.appPackage = appPackage;
		this.index = 0;
		
	}
	
}
