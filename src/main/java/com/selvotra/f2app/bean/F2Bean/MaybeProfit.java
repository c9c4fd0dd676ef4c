/*
 * Holds eleven int profit figures for one snapshot: five named with "maybe" and six others,
 * including amount and frozenProfit. Every field is a plain stored int that defaults to 0, and no
 * figure is computed from another inside the class, so a caller that changes one part must set any
 * total itself. Being Serializable, the whole snapshot can be passed between components as one
 * object.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;

public class MaybeProfit  implements Serializable{

    private int deviceMaybeProfit;
    /**
     * maybeProfit is not the sum of the four other "maybe" fields here; its value is whatever the
     * setter or the deserializer wrote.
     */
    private int maybeProfit;
    private int orderMaybeProfit;
    private int teamMaybeProfit;
    private int vipMaybeProfit;
    private int amount;
    /**
     * Unlike the settled per-source fields, frozenProfit and amount have no "maybe" counterpart in
     * this class.
     */
    private int frozenProfit;
    private int deviceProfit;
    private int orderProfit;
    private int teamProfit;
    private int vipProfit;

    public int getFrozenProfit() {
        return frozenProfit;
    }

    public void setFrozenProfit(int frozenProfit) {
        this.frozenProfit = frozenProfit;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDeviceMaybeProfit() {
        return deviceMaybeProfit;
    }

    public void setDeviceMaybeProfit(int deviceMaybeProfit) {
        this.deviceMaybeProfit = deviceMaybeProfit;
    }

    public int getDeviceProfit() {
        return deviceProfit;
    }

    public void setDeviceProfit(int deviceProfit) {
        this.deviceProfit = deviceProfit;
    }

    public int getMaybeProfit() {
        return maybeProfit;
    }

    public void setMaybeProfit(int maybeProfit) {
        this.maybeProfit = maybeProfit;
    }

    public int getOrderMaybeProfit() {
        return orderMaybeProfit;
    }

    public void setOrderMaybeProfit(int orderMaybeProfit) {
        this.orderMaybeProfit = orderMaybeProfit;
    }

    public int getOrderProfit() {
        return orderProfit;
    }

    public void setOrderProfit(int orderProfit) {
        this.orderProfit = orderProfit;
    }

    public int getTeamMaybeProfit() {
        return teamMaybeProfit;
    }

    public void setTeamMaybeProfit(int teamMaybeProfit) {
        this.teamMaybeProfit = teamMaybeProfit;
    }

    public int getTeamProfit() {
        return teamProfit;
    }

    public void setTeamProfit(int teamProfit) {
        this.teamProfit = teamProfit;
    }

    public int getVipMaybeProfit() {
        return vipMaybeProfit;
    }

    public void setVipMaybeProfit(int vipMaybeProfit) {
        this.vipMaybeProfit = vipMaybeProfit;
    }

    public int getVipProfit() {
        return vipProfit;
    }

    public void setVipProfit(int vipProfit) {
        this.vipProfit = vipProfit;
    }
}
