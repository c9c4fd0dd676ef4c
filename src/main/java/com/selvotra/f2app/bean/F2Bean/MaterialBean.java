/*
 * Holds one material name as a Serializable String field, null until set, with nothing else.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class MaterialBean implements Serializable {

    private String materialName;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
}
