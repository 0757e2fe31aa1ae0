/*
 * Turns a JSON array of shops into Shop objects, one per element in array order, filling each one
 * through its setters. Every field is stored as the string received, with an empty string for a
 * missing key. Only main_name and shopid can be read back; the other values are written but have
 * no getters.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店
 */
public class Shop {

    private String main_name;
    private String branch_name;
    private String shopid;
    private String sn;
    private String address;
    private String category;
    private String audit;

    public static List<Shop> getShopList(JSONArray array) {
        List<Shop> list = new ArrayList<>();
        // A null array gives an empty list. Each element must be a JSON object, because its fields
        // are read without a null check.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Shop shop = new Shop();
            shop.setMain_name(json.optString("main_name"));
            shop.setBranch_name(json.optString("branch_name"));
            shop.setShopid(json.optString("shopid"));
            shop.setSn(json.optString("sn"));
            shop.setAddress(json.optString("address"));
            shop.setCategory(json.optString("category"));
            shop.setAudit(json.optString("audit"));
            list.add(shop);
        }
        return list;
    }

    public String getMain_name() {
        return main_name;
    }

    public void setMain_name(String main_name) {
        this.main_name = main_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }
}
