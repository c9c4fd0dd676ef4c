/*
 * Serializable record of a creator with a long id, a nickname and an image string. The note beside
 * each field gives the JSON key it corresponds to, so the field names, spelled as they stand
 * including nicakName, need to stay in step with those keys.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class UserCenterCreaterV3 implements Serializable {
    private long createrId; // "createrId": 2,
    private String nicakName; // "nicakName": "",
    private String image; // "image": ""

    public long getCreaterId() {
        return createrId;
    }

    public void setCreaterId(long createrId) {
        this.createrId = createrId;
    }

    public String getNicakName() {
        return nicakName;
    }

    public void setNicakName(String nicakName) {
        this.nicakName = nicakName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
