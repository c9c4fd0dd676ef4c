/*
 * Pairs an int availableProfit with a list of BankListBean entries, all mutable and passed by
 * reference.
 */
package com.selvotra.f2app.bean.F2Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable, so only its nested BankListBean entries, not the whole
 * object, can go through Java serialization.
 */
public class BankBean {

    private int availableProfit;
    private List<BankListBean> bankList;

    public int getAvailableProfit() {
        return availableProfit;
    }

    public void setAvailableProfit(int availableProfit) {
        this.availableProfit = availableProfit;
    }

    public List<BankListBean> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankListBean> bankList) {
        this.bankList = bankList;
    }

    /**
     * Being static and nested, each entry holds no reference to an outer BankBean, so it
     * serializes alone with its id, name and image.
     */
    public static class BankListBean implements Serializable {

        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
