/*
 * Wraps a single int isOpen flag, which reads 0 until setIsOpen is called.
 */
package com.selvotra.f2app.bean.F2Bean;

public class NoticeBean {

    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
