/*
 * Plain mutable holder that pairs a money string with an enable flag starting at false. It neither
 * parses JSON nor checks its values.
 */
package com.m709459867.vnf.model;

/**
 * 已使用金额记录（元）
 */
public class Record {

    private String money;
    private boolean enable;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
