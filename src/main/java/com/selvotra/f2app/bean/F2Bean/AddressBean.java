/*
 * Holds one address record as Serializable mutable fields, each read and written straight through
 * its getter and setter, with nothing computed or checked. Every field is a String or a primitive,
 * so Java serialization covers the whole object without extra work.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private long id;
    private String address;
    private String area;
    private String city;
    private String consignee;
    private String doorPlate;
    private String phone;
    /**
     * Coordinates are kept as text with no range or format check here, so any numeric use must
     * parse them first and handle a failed parse.
     */
    private String latitude;
    private String longitude;
    /**
     * This is an int defaulting to 0, so an unset gender reads back exactly like one explicitly
     * set to 0.
     */
    private int gender;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getDoorPlate() {
        return doorPlate;
    }

    public void setDoorPlate(String doorPlate) {
        this.doorPlate = doorPlate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
