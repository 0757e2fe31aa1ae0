/*
 * Turns a JSON array of per-ticket-type statistics into TicketSata rows, one per element in order,
 * with the counts kept as strings.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销统计（每个票种一行）
 */
public class TicketSata {

    private String goods_name;
    private String sum_can_use_num;
    private String total_check_sum;

    public static List<TicketSata> getTicketSataList(JSONArray array) {
        List<TicketSata> list = new ArrayList<>();
        // array must not be null, because length() is called without a check.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            TicketSata sata = new TicketSata();
            sata.goods_name = json.optString("goods_name");
            // Missing counts read as "0", and a missing goods_name reads as an empty string.
            sata.sum_can_use_num = json.optString("sum_can_use_num", "0");
            sata.total_check_sum = json.optString("total_check_sum", "0");
            list.add(sata);
        }
        return list;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSum_can_use_num() {
        return sum_can_use_num;
    }

    public String getTotal_check_sum() {
        return total_check_sum;
    }
}
