/*
 * Builds Msg objects from JSON: getMsg reads one object, and getMsgList calls getMsg for each
 * array element in order. Every field is kept as a string and cannot be changed after
 * construction. A missing key gives an empty string, except readNumber, which falls back to "0".
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class Msg {

    private String id;
    private String title;
    private String from;
    private String readNumber;
    private String picurl;
    private String time;
    private String content;

    public static Msg getMsg(JSONObject json) {
        Msg msg = new Msg();
        msg.id = json.optString("id");
        msg.title = json.optString("title");
        msg.from = json.optString("from");
        msg.readNumber = json.optString("readNumber", "0");
        msg.picurl = json.optString("picurl");
        msg.time = json.optString("time");
        msg.content = json.optString("content");
        return msg;
    }

    public static List<Msg> getMsgList(JSONArray array) {
        List<Msg> list = new ArrayList<>();
        // A null array gives an empty list. Each element must be a JSON object, since getMsg reads
        // from it directly.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(getMsg(array.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
