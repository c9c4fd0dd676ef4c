/*
 * Describes one payment option by id, method code, name and an int isDefault flag. It implements
 * Serializable, and all of its fields are ints or Strings, so an instance can be written to an
 * object stream or passed where a Serializable is expected.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class PaymentMethodBean implements Serializable {

    private int id;
    private int method;
    private int isDefault;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
