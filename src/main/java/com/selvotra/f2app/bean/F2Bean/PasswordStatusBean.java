/*
 * Wraps one int status value, which reads 0 until setStatus is called.
 */
package com.selvotra.f2app.bean.F2Bean;

public class PasswordStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
