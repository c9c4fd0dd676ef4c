/*
 * Message carried between components: a code string plus an optional text and an optional payload
 * object. The three constructors let a sender supply one, two or all three parts. Any part not
 * given stays null, and the setters allow all three parts to be replaced after creation.
 */
package com.selvotra.f2app.bean.F2Bean;

public class EventBusBean {

    private String msgCode;
    private String msgString=null;
    private Object msgObj=null;

    public EventBusBean(String msgCode) {
        super();
        this.msgCode = msgCode;
    }

    public EventBusBean(String msgCode, String msgString) {
        super();
        this.msgCode = msgCode;
        this.msgString = msgString;
    }

    public EventBusBean(String msgCode, String msgString, Object msgObj) {
        super();
        this.msgCode = msgCode;
        this.msgString = msgString;
        this.msgObj = msgObj;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public Object getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(Object msgObj) {
        this.msgObj = msgObj;
    }
}
