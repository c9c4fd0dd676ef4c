/*
 * A Serializable record pairing an int position with a long positionId and a remark; each is set
 * separately, and nothing here ties one to the other.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class MenuPositionDescDto implements Serializable {

    private int position;
    private long positionId;
    private String remark;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
