/*
 * Holds the logged-in user read from one JSON object by getUser. Every field is kept as a string,
 * with an empty string for a missing key. Only the token can be changed afterwards, through
 * setToken. The class is Serializable, and its fields are all Strings.
 */
package com.m709459867.vnf.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {

    private String id;
    private String uname;
    private String token;
    private String stage;
    private String company;
    private String companys;
    private String rname;

    public static User getUser(JSONObject json) {
        User user = new User();
        user.id = json.optString("id");
        user.uname = json.optString("uname");
        user.token = json.optString("token");
        user.stage = json.optString("stage");
        user.company = json.optString("company");
        user.companys = json.optString("companys");
        user.rname = json.optString("rname");
        return user;
    }

    public String getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the token in place, so any other code holding this same User object sees the new
     * value.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getStage() {
        return stage;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanys() {
        return companys;
    }

    public String getRname() {
        return rname;
    }
}
