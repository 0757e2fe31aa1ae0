/*
 * Holds one entry of the pre-authorization list, built by a package-private factory that
 * PrePaymentModel calls for each array element. pay_money is stored in fen and is offered both raw
 * and as yuan text.
 */
package com.m709459867.vnf.model;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 预授权列表中的一条（金额单位：分）
 */
public class PrePaymentListModel {

    private String order_num;
    private String pay_status;
    private String pay_type;
    private String pay_money;
    private String time_end;

    static PrePaymentListModel getPrePaymentListModel(JSONObject json) {
        PrePaymentListModel model = new PrePaymentListModel();
        model.order_num = json.optString("order_num");
        model.pay_status = json.optString("pay_status");
        model.pay_type = json.optString("pay_type");
        // Falls back to "0" so that getPay_money100 gives "0.00" rather than throwing when
        // pay_money is missing.
        model.pay_money = json.optString("pay_money", "0");
        model.time_end = json.optString("time_end");
        return model;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_money100() {
        // After the two-place shift and half-up rounding, "150" becomes "1.50".
        return new BigDecimal(pay_money).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTime_end() {
        return time_end;
    }
}
