/*
 * Reads a bill summary and its list of payments from one JSON object. The totals stay as fen
 * strings, and each element of the listpay array is handed to PayModel.getPaymodel.
 * getTotal_fee100 and getTotal_rfee100 give the totals as two-decimal yuan text.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表 / 收款汇总
 */
public class Payment {

    private String total_fee;
    private String total_rfee;
    private String refund_count;
    /**
     * Created empty with the object, so getListpay never returns null. It stays empty when listpay
     * is missing.
     */
    private List<PayModel> listpay = new ArrayList<>();

    public static Payment getPayment(JSONObject json) {
        Payment payment = new Payment();
        payment.total_fee = json.optString("total_fee", "0");
        payment.total_rfee = json.optString("total_rfee", "0");
        payment.refund_count = json.optString("refund_count", "0");
        JSONArray array = json.optJSONArray("listpay");
        for (int i = 0; array != null && i < array.length(); i++) {
            payment.listpay.add(PayModel.getPaymodel(array.optJSONObject(i)));
        }
        return payment;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTotal_fee100() {
        // Converts fen to yuan with half-up rounding: "2550" gives "25.50", and the "0" fallback
        // gives "0.00".
        return new BigDecimal(total_fee).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTotal_rfee100() {
        return new BigDecimal(total_rfee).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getRefund_count() {
        return refund_count;
    }

    public List<PayModel> getListpay() {
        return listpay;
    }
}
