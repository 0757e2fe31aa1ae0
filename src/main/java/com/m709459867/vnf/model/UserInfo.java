/*
 * Reads username, nickname and token from one JSON object, turning missing keys into empty
 * strings. Nothing can be changed after parsing, and the class is Serializable with only String
 * fields.
 */
package com.m709459867.vnf.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 绑定的核销账号
 */
public class UserInfo implements Serializable {

    private String username;
    private String nickname;
    private String token;

    public static UserInfo getUserInfo(JSONObject json) {
        UserInfo userInfo = new UserInfo();
        userInfo.username = json.optString("username");
        userInfo.nickname = json.optString("nickname");
        userInfo.token = json.optString("token");
        return userInfo;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }
}
