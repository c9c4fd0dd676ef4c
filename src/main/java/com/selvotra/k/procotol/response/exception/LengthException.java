/*
 * Exception that carries a required length and an actual length beside the usual message and
 * cause. Every constructor except the no-argument one stores both counts, and getMessage adds them
 * to the text when a required length was given.
 */
package com.selvotra.k.procotol.response.exception;

public class LengthException extends Exception{
	private static final long serialVersionUID = 1L;
	private int needLength;
	private int actualLength;
	public LengthException(){
		needLength = 0;
		actualLength = 0;
	}
	public LengthException(int needLength,int actualLength,String message) {
		super(message);
		this.needLength = needLength;
		this.actualLength = actualLength;
	}

	public LengthException(int needLength,int actualLength,String message, Throwable cause) {
		super(message, cause);
		this.needLength = needLength;
		this.actualLength = actualLength;
	}

	public LengthException(int needLength,int actualLength,String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		this.needLength = needLength;
		this.actualLength = actualLength;
	}

	public LengthException(int needLength,int actualLength,Throwable cause) {
		super(cause);
		this.needLength = needLength;
		this.actualLength = actualLength;
	}
	
	public int getActualLength(){
		return this.actualLength;
	}
	
	
	@Override
	public String getMessage(){
		// A required length of zero gives the plain message, both for the no-argument form and for
		// any caller that passes zero.
		if (needLength == 0) {
			return super.getMessage();
		}
		// With message "frame", need 10 and actual 6, this returns "decode frame need
		// length:10,but actual length:6".
		return "decode " + super.getMessage() + " need length:" + needLength + ",but actual length:" +actualLength;
	}
	public int getNeedLength() {
		return needLength;
	}
}
