/*
 * Stand-in for the zenvavan terminal's cashier app, reached through its helper
 * (com.jalrarix.by.cashier3.CashierHelper), which no registry serves. A refund request is checked as the cashier
 * would (an order number, a whole positive amount in fen), kept in `refunds` when accepted, and answered on the
 * main thread: success(JSON of the refund) or failed(JSON with "errMsg").
 */
package com.jalrarix.by.cashier3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CashierHelper {

    public interface PayCallBack {
        void success(String result);

        void failed(String result);
    }

    /** 收银台受理过的退款 */
    public static final List<HashMap<String, String>> refunds = new ArrayList<>();

    public static void refund(Context context, final HashMap<String, String> params, final PayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String orderNo = params.get("out_trade_no");
                String fee = params.get("refund_fee");
                String errMsg = null;
                if (orderNo == null || orderNo.isEmpty()) {
                    errMsg = "订单号不能为空";
                } else if (fee == null || !fee.matches("[1-9][0-9]*")) {
                    errMsg = "退款金额有误";
                }
                Gson gson = new Gson();
                if (errMsg != null) {
                    callBack.failed(gson.toJson(Collections.singletonMap("errMsg", errMsg)));
                } else {
                    refunds.add(new HashMap<>(params));
                    callBack.success(gson.toJson(params));
                }
            }
        });
    }
}
