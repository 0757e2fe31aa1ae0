/*
 * Parses per-employee takings from a JSON array into objects whose amounts are yuan strings. Two
 * entries count as equal when both id and shop_name match, so the same employee and shop can be
 * found in sets, maps or List.contains. yester_money is not read from the JSON; it is filled in
 * afterwards through its setter.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 店员业绩（金额单位：元）
 */
public class PaymentEmployee {

    private String id;
    private String shop_name;
    private String realname;
    private String count_money;
    private String yester_money = "0.00";

    public static List<PaymentEmployee> getPaymentEmployeeList(JSONArray array) {
        List<PaymentEmployee> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            PaymentEmployee pm = new PaymentEmployee();
            pm.id = json.optString("id");
            pm.shop_name = json.optString("shop_name");
            pm.realname = json.optString("realname");
            pm.count_money = json.optString("count_money", "0.00");
            list.add(pm);
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PaymentEmployee)) {
            return false;
        }
        PaymentEmployee pm = (PaymentEmployee) o;
        // Relies on id and shop_name being non-null. Entries built by getPaymentEmployeeList
        // always have them, because optString returns a string even for a missing key.
        return id.equals(pm.id) && shop_name.equals(pm.shop_name);
    }

    @Override
    public int hashCode() {
        // Joins the same two fields that equals compares, so equal objects always hash alike.
        return (id + "_" + shop_name).hashCode();
    }

    public String getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getRealname() {
        return realname;
    }

    public String getCount_money() {
        return count_money;
    }

    public String getYester_money() {
        return yester_money;
    }

    public void setYester_money(String yester_money) {
        this.yester_money = yester_money;
    }
}
