/*
 * A Serializable wrapper around a single long memberId, which reads 0 until set.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class MenuDetailsMemberDto implements Serializable {

    private long memberId;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }
}
