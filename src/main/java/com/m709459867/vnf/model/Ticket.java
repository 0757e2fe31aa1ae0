/*
 * Parses ticket data for verification: getTicket builds one Ticket, and getTicketList applies it
 * to each array element in order. The fields cover both a ticket type (title, price, cover, dates)
 * and the result of verifying one ticket (verify message, holder, check time, code). Fields a
 * response does not carry are left as empty strings or zero. All values are read once and have no
 * setters.
 */
package com.m709459867.vnf.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销：票种（商品）或一张票的核销结果
 */
public class Ticket {

    private String id;
    private String plat_id;
    private String title;
    private String price;
    private String cover;
    private String goods_name;
    private String verify_msg;
    private String username;
    private String id_card;
    private String check_time;
    private String verify_code;
    private int can_use_num;
    private int refund_sum;
    private int check_sum;
    private String start_date;
    private String end_date;

    public static Ticket getTicket(JSONObject json) {
        Ticket ticket = new Ticket();
        ticket.id = json.optString("id");
        ticket.plat_id = json.optString("plat_id");
        ticket.title = json.optString("title");
        ticket.price = json.optString("price");
        ticket.cover = json.optString("cover");
        ticket.goods_name = json.optString("goods_name");
        ticket.verify_msg = json.optString("verify_msg");
        ticket.username = json.optString("username");
        ticket.id_card = json.optString("id_card");
        ticket.check_time = json.optString("check_time");
        ticket.verify_code = json.optString("verify_code");
        // optInt gives 0 for a missing key or a value that cannot be read as a number, so the
        // three counts always hold a number.
        ticket.can_use_num = json.optInt("can_use_num");
        ticket.refund_sum = json.optInt("refund_sum");
        ticket.check_sum = json.optInt("check_sum");
        // The start and end dates stay the strings received; no date parsing happens here.
        ticket.start_date = json.optString("start_date");
        ticket.end_date = json.optString("end_date");
        return ticket;
    }

    public static List<Ticket> getTicketList(JSONArray array) {
        List<Ticket> list = new ArrayList<>();
        // The loop calls length() straight away, so array must not be null. Each element must also
        // be a JSON object.
        for (int i = 0; i < array.length(); i++) {
            list.add(getTicket(array.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getPlat_id() {
        return plat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCover() {
        return cover;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getVerify_msg() {
        return verify_msg;
    }

    public String getUsername() {
        return username;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCheck_time() {
        return check_time;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public int getCan_use_num() {
        return can_use_num;
    }

    public int getRefund_sum() {
        return refund_sum;
    }

    public int getCheck_sum() {
        return check_sum;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
