/*
 * Serializable snapshot of a cooking run on a device. It holds the menu id, the device name and
 * DeviceState, the remaining and previous remaining time, local and online times, a time
 * difference and the last work status. It also holds completion and offline flags, an error code
 * and a hasTime flag. It computes nothing from the time fields; each is a plain long that callers
 * set and read.
 */
package com.selvotra.f2app.bean;

import java.io.Serializable;

public class PutDotMenuState implements Serializable{

    private long menuId;
    private long timeLeft;
    private long localTime;
    private DeviceState deviceState;
    private long lastTimeLeft;
    private String deviceName;
    /**
     * Read with isCompleted but written with setIsCompleted, so bean introspection treats these as
     * two properties: completed (read) and isCompleted (write).
     */
    private boolean isCompleted;
    private int lastWorkStatus;
    private long mekedMenuTime;
    private long timeDiff;
    private long onlineTime;
    /**
     * errorCode and hasTime have explicit initializers equal to Java's defaults, so a new instance
     * reports 0 and false either way.
     */
    private int errorCode=0;
    private boolean hasTime=false;

    /**
     * Exposed as isOffline and setOffline, so bean tools see one property named offline.
     */
    private boolean isOffline;



    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isHasTime() {
        return hasTime;
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public DeviceState getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(DeviceState deviceState) {
        this.deviceState = deviceState;
    }

    public long getMenuId() {
        return menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public long getLastTimeLeft() {
        return lastTimeLeft;
    }

    public void setLastTimeLeft(long lastTimeLeft) {
        this.lastTimeLeft = lastTimeLeft;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getLastWorkStatus() {
        return lastWorkStatus;
    }

    public void setLastWorkStatus(int lastWorkStatus) {
        this.lastWorkStatus = lastWorkStatus;
    }

    public long getMekedMenuTime() {
        return mekedMenuTime;
    }

    public void setMekedMenuTime(long mekedMenuTime) {
        this.mekedMenuTime = mekedMenuTime;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }
}
