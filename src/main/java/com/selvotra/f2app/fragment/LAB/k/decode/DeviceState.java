/*
 * Holds the last known readings and settings of one device as plain mutable fields, each with a
 * getter and setter pair, plus a clone that copies every field into a new instance.
 * DeviceStateHelper keeps one instance per IP address, creates it with default values on first
 * lookup, and refreshes its ip, sendDate and recvDate on each lookup by Client. ExStateDecode
 * passes such an instance as the current state to the per-type parsers. Nothing in the class
 * validates or links related fields, so any consistency between them comes from the callers.
 */
package com.selvotra.f2app.fragment.LAB.k.decode;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives the id from the class
 * shape; adding, removing or retyping a field changes that id, and copies serialized before the
 * change no longer read back.
 */
public class DeviceState implements Serializable {

    private int limitValue;//限定参数
    /**
     * The three menu ids are separate ints rather than an array; each has its own accessor pair
     * and its own line in clone.
     */
    private int menuId1;
    private int menuId2;
    private int menuId3;
    private int onlineStatus;
    /**
     * The only public field, so code can assign it directly as well as through setWorkStatus; both
     * routes write the same value that clone copies.
     */
    public int workStatus;
    private int errorStatus;
    private int moveStatus;
    private int heatUnit;
    private int weightStatus;
    private int firepower;
    private int stirSpeed;
    /**
     * Stays null until set; clone copies the reference, so the copy and the original point at the
     * same String.
     */
    private String uuid;
    /**
     * Also the key under which DeviceStateHelper stores this object; the helper sets it when it
     * creates the entry and again on every get(Client) call.
     */
    private String ip;
    private int timeLeft;
    private int temperature;
    private int heatValue;
    /**
     * heat and error are kept apart from heatValue and errorStatus; no code here derives one from
     * the other, so a setter call on one pair leaves the other unchanged.
     */
    private boolean heat;
    private boolean error;
    private int grams;
    private String mac;
    /**
     * Software and hardware versions are each stored as a big and a small int, for example 2 and
     * 5, with no combined form kept.
     */
    private int softwareBigVersion;
    private int softwareSmallVersion;
    private int hardwareBigVersion;
    private int hardwareSmallVersion;
    private String serverIp;
    private int serverPort;
    private int stepCount;
    private int stepCur;
    /**
     * Seven fixed float slots, numbered 1 to 7, with no array or count; adding an eighth needs a
     * field, a getter and setter, and a line in clone.
     */
    private float timeRatio1;
    private float timeRatio2;
    private float timeRatio3;
    private float timeRatio4;
    private float timeRatio5;
    private float timeRatio6;
    private float timeRatio7;
    /**
     * Seven fixed int slots numbered like the timeRatio fields; the same three edits apply if a
     * slot is added.
     */
    private int surplusGrams1;
    private int surplusGrams2;
    private int surplusGrams3;
    private int surplusGrams4;
    private int surplusGrams5;
    private int surplusGrams6;
    private int surplusGrams7;
    private int wifi;
    private String username;
    /**
     * Four numbered int slots, separate from the single temperature field above.
     */
    private int systemTemperature1;
    private int systemTemperature2;
    private int systemTemperature3;
    private int systemTemperature4;
    private String hashValue;
    /**
     * Both start at 0 and are overwritten from the Client by DeviceStateHelper.get(Client); the
     * decoders use the Client's recvDate minus sendDate as the delay, for example 1250 - 1000 =
     * 250, in whatever unit the Client stores.
     */
    private long sendDate = 0;
    private long recvDate = 0;
    /**
     * Written out as false, which is also the default a boolean field would get.
     */
    private boolean keyPress = false;

    /**
     * The three power readings are long, unlike the int fields above, so a setter takes a value
     * wider than int without truncation.
     */
    private long power;
    private long potPower;
    private long platePower;

    /**
     * Nothing here checks that stepCur stays within stepCount; both start at 0 and each accepts
     * any int.
     */
    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepCur() {
        return stepCur;
    }

    public void setStepCur(int stepCur) {
        this.stepCur = stepCur;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(int limitValue) {
        this.limitValue = limitValue;
    }

    public int getMenuId1() {
        return menuId1;
    }

    public void setMenuId1(int menuId1) {
        this.menuId1 = menuId1;
    }

    public int getMenuId2() {
        return menuId2;
    }

    public void setMenuId2(int menuId2) {
        this.menuId2 = menuId2;
    }

    public int getMenuId3() {
        return menuId3;
    }

    public void setMenuId3(int menuId3) {
        this.menuId3 = menuId3;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * Returns the same public field that callers may also read or write directly.
     */
    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public int getMoveStatus() {
        return moveStatus;
    }

    public void setMoveStatus(int moveStatus) {
        this.moveStatus = moveStatus;
    }

    public int getHeatUnit() {
        return heatUnit;
    }

    public void setHeatUnit(int heatUnit) {
        this.heatUnit = heatUnit;
    }

    public int getWeightStatus() {
        return weightStatus;
    }

    public void setWeightStatus(int weightStatus) {
        this.weightStatus = weightStatus;
    }

    public int getFirepower() {
        return firepower;
    }

    public void setFirepower(int firepower) {
        this.firepower = firepower;
    }

    public int getStirSpeed() {
        return stirSpeed;
    }

    public void setStirSpeed(int stirSpeed) {
        this.stirSpeed = stirSpeed;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public boolean isHeat() {
        return heat;
    }

    public void setHeat(boolean heat) {
        this.heat = heat;
    }

    public int getGrams() {
        return grams;
    }

    public void setGrams(int grams) {
        this.grams = grams;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSoftwareBigVersion() {
        return softwareBigVersion;
    }

    public void setSoftwareBigVersion(int softwareBigVersion) {
        this.softwareBigVersion = softwareBigVersion;
    }

    public int getSoftwareSmallVersion() {
        return softwareSmallVersion;
    }

    public void setSoftwareSmallVersion(int softwareSmallVersion) {
        this.softwareSmallVersion = softwareSmallVersion;
    }

    public int getHardwareBigVersion() {
        return hardwareBigVersion;
    }

    public void setHardwareBigVersion(int hardwareBigVersion) {
        this.hardwareBigVersion = hardwareBigVersion;
    }

    public int getHardwareSmallVersion() {
        return hardwareSmallVersion;
    }

    public void setHardwareSmallVersion(int hardwareSmallVersion) {
        this.hardwareSmallVersion = hardwareSmallVersion;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public float getTimeRatio1() {
        return timeRatio1;
    }

    public void setTimeRatio1(float timeRatio1) {
        this.timeRatio1 = timeRatio1;
    }

    public float getTimeRatio2() {
        return timeRatio2;
    }

    public void setTimeRatio2(float timeRatio2) {
        this.timeRatio2 = timeRatio2;
    }

    public float getTimeRatio3() {
        return timeRatio3;
    }

    public void setTimeRatio3(float timeRatio3) {
        this.timeRatio3 = timeRatio3;
    }

    public float getTimeRatio4() {
        return timeRatio4;
    }

    public void setTimeRatio4(float timeRatio4) {
        this.timeRatio4 = timeRatio4;
    }

    public float getTimeRatio5() {
        return timeRatio5;
    }

    public void setTimeRatio5(float timeRatio5) {
        this.timeRatio5 = timeRatio5;
    }

    public float getTimeRatio6() {
        return timeRatio6;
    }

    public void setTimeRatio6(float timeRatio6) {
        this.timeRatio6 = timeRatio6;
    }

    public float getTimeRatio7() {
        return timeRatio7;
    }

    public void setTimeRatio7(float timeRatio7) {
        this.timeRatio7 = timeRatio7;
    }

    public int getSurplusGrams1() {
        return surplusGrams1;
    }

    public void setSurplusGrams1(int surplusGrams1) {
        this.surplusGrams1 = surplusGrams1;
    }

    public int getSurplusGrams2() {
        return surplusGrams2;
    }

    public void setSurplusGrams2(int surplusGrams2) {
        this.surplusGrams2 = surplusGrams2;
    }

    public int getSurplusGrams3() {
        return surplusGrams3;
    }

    public void setSurplusGrams3(int surplusGrams3) {
        this.surplusGrams3 = surplusGrams3;
    }

    public int getSurplusGrams4() {
        return surplusGrams4;
    }

    public void setSurplusGrams4(int surplusGrams4) {
        this.surplusGrams4 = surplusGrams4;
    }

    public int getSurplusGrams5() {
        return surplusGrams5;
    }

    public void setSurplusGrams5(int surplusGrams5) {
        this.surplusGrams5 = surplusGrams5;
    }

    public int getSurplusGrams6() {
        return surplusGrams6;
    }

    public void setSurplusGrams6(int surplusGrams6) {
        this.surplusGrams6 = surplusGrams6;
    }

    public int getSurplusGrams7() {
        return surplusGrams7;
    }

    public void setSurplusGrams7(int surplusGrams7) {
        this.surplusGrams7 = surplusGrams7;
    }

    public int getWifi() {
        return wifi;
    }

    public void setWifi(int wifi) {
        this.wifi = wifi;
    }

    public int getSystemTemperature1() {
        return systemTemperature1;
    }

    public void setSystemTemperature1(int systemTemperature1) {
        this.systemTemperature1 = systemTemperature1;
    }

    public int getSystemTemperature2() {
        return systemTemperature2;
    }

    public void setSystemTemperature2(int systemTemperature2) {
        this.systemTemperature2 = systemTemperature2;
    }

    public int getSystemTemperature3() {
        return systemTemperature3;
    }

    public void setSystemTemperature3(int systemTemperature3) {
        this.systemTemperature3 = systemTemperature3;
    }

    public int getSystemTemperature4() {
        return systemTemperature4;
    }

    public void setSystemTemperature4(int systemTemperature4) {
        this.systemTemperature4 = systemTemperature4;
    }

    public boolean isKeyPress() {
        return keyPress;
    }

    public void setKeyPress(boolean keyPress) {
        this.keyPress = keyPress;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    /**
     * Returns 0 until a setter or DeviceStateHelper.get(Client) has stored a time.
     */
    public long getSendDate() {
        return sendDate;
    }

    public long getRecvDate() {
        return recvDate;
    }

    /**
     * The send and receive times are set independently; nothing checks that recvDate is not
     * earlier than sendDate.
     */
    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public void setRecvDate(long recvDate) {
        this.recvDate = recvDate;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public long getPotPower() {
        return potPower;
    }

    public void setPotPower(long potPower) {
        this.potPower = potPower;
    }

    public long getPlatePower() {
        return platePower;
    }

    public void setPlatePower(long platePower) {
        this.platePower = platePower;
    }

    /**
     * Builds the copy with the no-arg constructor and the setters instead of super.clone, so the
     * class does not need to implement Cloneable and no CloneNotSupportedException can arise.
     * Primitive fields are copied by value and String fields by reference. Each field needs its
     * own line here; a field left out keeps its default (0, false or null) in the copy. The setter
     * calls do not depend on each other, so their order has no effect.
     */
    @Override
    public DeviceState clone() {
        // A new instance starts with every field at its declared default, so only the lines below
        // decide what the copy holds.
        DeviceState deviceState = new DeviceState();
        deviceState.setLimitValue(this.getLimitValue());
        deviceState.setMenuId1(this.getMenuId1());
        deviceState.setMenuId2(this.getMenuId2());
        deviceState.setMenuId3(this.getMenuId3());
        deviceState.setOnlineStatus(this.getOnlineStatus());
        deviceState.setWorkStatus(this.getWorkStatus());
        deviceState.setErrorStatus(this.getErrorStatus());
        deviceState.setMoveStatus(this.getMoveStatus());
        deviceState.setHeatUnit(this.getHeatUnit());
        deviceState.setWeightStatus(this.getWeightStatus());
        deviceState.setFirepower(this.getFirepower());
        deviceState.setStirSpeed(this.getStirSpeed());
        deviceState.setUuid(this.getUuid());
        deviceState.setIp(this.getIp());
        deviceState.setTimeLeft(this.getTimeLeft());
        deviceState.setTemperature(this.getTemperature());
        deviceState.setHeatValue(this.getHeatValue());
        deviceState.setHeat(this.isHeat());
        deviceState.setError(this.isError());
        deviceState.setGrams(this.getGrams());
        deviceState.setMac(this.getMac());
        deviceState.setSoftwareBigVersion(this.getSoftwareBigVersion());
        deviceState.setSoftwareSmallVersion(this.getSoftwareSmallVersion());
        deviceState.setHardwareBigVersion(this.getHardwareBigVersion());
        deviceState.setHardwareSmallVersion(this.getHardwareSmallVersion());
        deviceState.setServerIp(this.getServerIp());
        deviceState.setServerPort(this.getServerPort());
        deviceState.setTimeRatio1(this.getTimeRatio1());
        deviceState.setTimeRatio2(this.getTimeRatio2());
        deviceState.setTimeRatio3(this.getTimeRatio3());
        deviceState.setTimeRatio4(this.getTimeRatio4());
        deviceState.setTimeRatio5(this.getTimeRatio5());
        deviceState.setTimeRatio6(this.getTimeRatio6());
        deviceState.setTimeRatio7(this.getTimeRatio7());
        deviceState.setSurplusGrams1(this.getSurplusGrams1());
        deviceState.setSurplusGrams2(this.getSurplusGrams2());
        deviceState.setSurplusGrams3(this.getSurplusGrams3());
        deviceState.setSurplusGrams4(this.getSurplusGrams4());
        deviceState.setSurplusGrams5(this.getSurplusGrams5());
        deviceState.setSurplusGrams6(this.getSurplusGrams6());
        deviceState.setSurplusGrams7(this.getSurplusGrams7());
        deviceState.setWifi(this.getWifi());
        deviceState.setUsername(this.getUsername());
        deviceState.setSystemTemperature1(this.getSystemTemperature1());
        deviceState.setSystemTemperature2(this.getSystemTemperature2());
        deviceState.setSystemTemperature3(this.getSystemTemperature3());
        deviceState.setSystemTemperature4(this.getSystemTemperature4());
        deviceState.setHashValue(this.getHashValue());
        deviceState.setSendDate(this.getSendDate());
        deviceState.setRecvDate(this.getRecvDate());
        deviceState.setKeyPress(this.isKeyPress());
        deviceState.setPower(this.getPower());
        deviceState.setPotPower(this.getPotPower());
        deviceState.setPlatePower(this.getPlatePower());
        deviceState.setStepCount(this.getStepCount());
        deviceState.setStepCur(this.getStepCur());
        // The copy is not registered in DeviceStateHelper; later writes to it leave the stored
        // instance unchanged.
        return deviceState;
    }

}
