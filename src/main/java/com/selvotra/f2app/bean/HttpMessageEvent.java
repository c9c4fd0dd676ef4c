package com.selvotra.f2app.bean;

/**
 * EventBus event of the server-maintenance dialog: send true shows a dialog with title and
 * contant (retMsg and retObj[0].info of a retCode -1 reply), send false closes it.
 */
public class HttpMessageEvent {
    private boolean send;
    private String title;
    private String contant;

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContant() {
        return contant;
    }

    public void setContant(String contant) {
        this.contant = contant;
    }
}
