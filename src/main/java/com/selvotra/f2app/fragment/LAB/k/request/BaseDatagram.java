/*
 * Builds a protocol frame: a 3-byte head of combined index, datagram type and version, followed by
 * a body that each subclass makes in createGramContent. exportDatagram returns the raw bytes, and
 * exportEncodeDatagram passes the same bytes through CookerDatagramCodec.encode. index and
 * appPackage share the first head byte, so set them through initIndex or setIndex before
 * exporting.
 */
package com.selvotra.f2app.fragment.LAB.k.request;

import com.selvotra.k.procotol.utils.CookerDatagramCodec;

import java.io.Serializable;
import java.nio.ByteBuffer;

public abstract class BaseDatagram implements Serializable {

	private static final long serialVersionUID = 8426652309052621862L;

	public static final int DATAGRAM_HEAD_SIZE = 3;

	public static final String PROCOTOL_VERSION = "1.01";

	private byte version = 1;
	private byte index = 0;
	private boolean appPackage = false;

	/**
	 * createGramContent runs again on each export, so the body reflects the subclass state at the
	 * time of the call.
	 */
	public byte[] exportDatagram() {

		byte[] buf = createGramContent();
		ByteBuffer bb = ByteBuffer.allocate(buf.length + DATAGRAM_HEAD_SIZE);
		bb.put(getComboIndex());
		bb.put(getDatagramType());
		bb.put(getVersion());
		bb.put(buf);
		return bb.array();
	}
	
	
	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}


	public String exportEncodeDatagram() {

		byte[] buf = createGramContent();
		ByteBuffer bb = ByteBuffer.allocate(buf.length + DATAGRAM_HEAD_SIZE);
		bb.put(getComboIndex());
		bb.put(getDatagramType());
		bb.put(getVersion());
		bb.put(buf);
		return CookerDatagramCodec.encode(bb.array());
	}

	public void initIndex(boolean appPackage) {
		this.appPackage = appPackage;
		index = 0;
	}

	/**
	 * The top bit flags an app package and the low 7 bits carry index. For example, index 5 gives
	 * 0x85 with appPackage set and 0x05 without it, and index 0x90 without the flag gives 0x10.
	 */
	private byte getComboIndex() {

		if (appPackage) {
			return (byte) ((index) | 0x80);
		} else {
			return (byte) ((index) & 0x7f);
		}
	}

	public byte getIndex() {
		return index;
	}

	/**
	 * This overload also clears appPackage.
	 */
	public void setIndex(byte index) {
		this.appPackage = false;
		this.index = index;
	}

	public void setIndex(boolean appPackage, byte index) {
		this.appPackage = appPackage;
		this.index = index;
	}

	public boolean isAppPackage() {
		return appPackage;
	}

	public void setAppPackage(boolean appPackage) {
		this.appPackage = appPackage;
	}

	public abstract byte getDatagramType();

	protected abstract byte[] createGramContent();

}
