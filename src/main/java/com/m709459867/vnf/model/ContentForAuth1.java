/*
 * Keeps only the sub_code field of the response JSON, read once in the factory. A missing key
 * yields an empty string.
 */
package com.m709459867.vnf.model;

import org.json.JSONObject;

/**
 * 预授权撤销 / 解冻的返回内容
 */
public class ContentForAuth1 {

    private String sub_code;

    public static ContentForAuth1 getContentForAuth1(JSONObject json) {
        ContentForAuth1 content = new ContentForAuth1();
        content.sub_code = json.optString("sub_code");
        return content;
    }

    public String getSub_code() {
        return sub_code;
    }
}
