/*
 * Turns a JSON array of cash entries into Cash objects, one per element in array order. Values
 * stay the strings received, and a null array gives an empty list.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金记录（pay_time 为秒，money 为元）
 */
public class Cash {

    private String pay_time;
    private String type;
    private String money;

    public static List<Cash> getCashList(JSONArray array) {
        List<Cash> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Cash cash = new Cash();
            cash.pay_time = json.optString("pay_time");
            cash.type = json.optString("type");
            // A missing money key reads as "0", while a missing pay_time or type reads as an empty
            // string.
            cash.money = json.optString("money", "0");
            list.add(cash);
        }
        return list;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
