/*
 * Reads a pre-authorization detail from one JSON object into strings, with the three amounts kept
 * in fen. The getters for money, refundmoney and consume_money pass them through the shared yuan
 * helper, so those amounts leave the class only as two-decimal yuan text. The other fields are
 * returned as read.
 */
package com.m709459867.vnf.model;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 预授权详情（金额单位：分）
 */
public class PrePaymentDetailModel {

    private String company;
    private String shopname;
    private String operator;
    private String trade_no;
    private String out_trade_no;
    private String pay_channel;
    private String money;
    private String refundmoney;
    private String consume_money;
    private String pay_date;
    private String pathway;
    private String remark;

    public static PrePaymentDetailModel getPrePaymentDetailModel(JSONObject json) {
        PrePaymentDetailModel model = new PrePaymentDetailModel();
        model.company = json.optString("company");
        model.shopname = json.optString("shopname");
        model.operator = json.optString("operator");
        model.trade_no = json.optString("trade_no");
        model.out_trade_no = json.optString("out_trade_no");
        // Unlike the other fields, a missing pay_channel stays null instead of becoming an empty
        // string, so getPay_channel can return null.
        model.pay_channel = json.optString("pay_channel", null);
        // The amounts fall back to "0" so that yuan() can parse them when a key is absent.
        model.money = json.optString("money", "0");
        model.refundmoney = json.optString("refundmoney", "0");
        model.consume_money = json.optString("consume_money", "0");
        model.pay_date = json.optString("pay_date");
        model.pathway = json.optString("pathway");
        model.remark = json.optString("remark");
        return model;
    }

    private static String yuan(String fen) {
        // Divides by 100 by shifting the decimal point, then rounds half up to two places: "12345"
        // gives "123.45", "7" gives "0.07" and "99.5" gives "1.00". Input that is not a number
        // throws NumberFormatException.
        return new BigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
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

    public String getTrade_no() {
        return trade_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public String getMoney100() {
        return yuan(money);
    }

    public String getRefundmoney100() {
        return yuan(refundmoney);
    }

    public String getConsumeMoney100() {
        return yuan(consume_money);
    }

    public String getPay_date() {
        return pay_date;
    }

    public String getPathway() {
        return pathway;
    }

    public String getRemark() {
        return remark;
    }
}
