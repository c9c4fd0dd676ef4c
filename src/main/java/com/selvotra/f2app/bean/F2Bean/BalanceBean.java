/*
 * Wraps a single int balance, 0 until set, with no bounds check.
 */
package com.selvotra.f2app.bean.F2Bean;

public class BalanceBean {

    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
