/*
 * Holds one payment read from a JSON object by getPaymodel, with every value kept as the string
 * sent. Amounts are in fen, and getDoubleMoney100 and getRefundfee100 turn them into two-decimal
 * yuan text for display. Only the refund amount can be changed afterwards, through setRefundfee,
 * and the yuan getter then reads the new value. The class is Serializable, and all of its fields
 * are Strings.
 */
package com.m709459867.vnf.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 一笔收款（金额单位：分）
 */
public class PayModel implements Serializable {

    private String out_trade_no;
    private String trade_no;
    private String refundfee;
    private String is_preauth;
    private String pathway;
    private String pay_channel;
    private String pay_date;
    private String money;
    private String company;
    private String shopname;
    private String operator;
    private String finalinfo;
    private String remark;
    private String refund_remark;
    private String third_num;

    public static PayModel getPaymodel(JSONObject json) {
        PayModel payModel = new PayModel();
        payModel.out_trade_no = json.optString("out_trade_no");
        payModel.trade_no = json.optString("trade_no");
        // Amount and flag fields fall back to "0", so the yuan conversions below still get a
        // parseable number when a key is missing. pay_channel falls back to "未知" and pay_date to a
        // fixed placeholder string.
        payModel.refundfee = json.optString("refundfee", "0");
        payModel.is_preauth = json.optString("is_preauth", "0");
        payModel.pathway = json.optString("pathway");
        payModel.pay_channel = json.optString("pay_channel", "未知");
        payModel.pay_date = json.optString("pay_date", "-- ::");
        payModel.money = json.optString("money", "0");
        payModel.company = json.optString("company");
        payModel.shopname = json.optString("shopname");
        payModel.operator = json.optString("operator");
        payModel.finalinfo = json.optString("finalinfo");
        payModel.remark = json.optString("remark");
        payModel.refund_remark = json.optString("refund_remark", "0");
        payModel.third_num = json.optString("third_num");
        return payModel;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getRefundfee() {
        return refundfee;
    }

    public void setRefundfee(String refundfee) {
        this.refundfee = refundfee;
    }

    public String getRefundfee100() {
        // Moves the decimal point two places left, then rounds half up to two places: "1234" gives
        // "12.34" and "5" gives "0.05". A value that is not a number, such as an empty string,
        // makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(refundfee).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getIs_preauth() {
        return is_preauth;
    }

    public String getPathway() {
        return pathway;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public String getPay_date() {
        return pay_date;
    }

    public String getMoney() {
        return money;
    }

    public String getDoubleMoney100() {
        // Uses the same fen-to-yuan conversion as getRefundfee100, applied to money, so "100"
        // gives "1.00".
        return new BigDecimal(money).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getCompany() {
        return company;
    }

    public String getShopname() {
        return shopname;
    }

    public String getOperator() {
        return operator;
    }

    public String getFinalinfo() {
        return finalinfo;
    }

    public String getRemark() {
        return remark;
    }

    public String getRefund_remark() {
        return refund_remark;
    }

    public String getThird_num() {
        return third_num;
    }
}
