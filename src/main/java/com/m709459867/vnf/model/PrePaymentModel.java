/*
 * Collects the listpreauth array of a response into PrePaymentListModel entries, keeping their
 * order.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 预授权列表
 */
public class PrePaymentModel {

    /**
     * Starts empty, so a response without listpreauth gives an empty list and getListpreauth never
     * returns null.
     */
    private List<PrePaymentListModel> listpreauth = new ArrayList<>();

    public static PrePaymentModel getPrePaymentModel(JSONObject json) {
        PrePaymentModel model = new PrePaymentModel();
        JSONArray array = json.optJSONArray("listpreauth");
        for (int i = 0; array != null && i < array.length(); i++) {
            model.listpreauth.add(PrePaymentListModel.getPrePaymentListModel(array.optJSONObject(i)));
        }
        return model;
    }

    public List<PrePaymentListModel> getListpreauth() {
        return listpreauth;
    }
}
