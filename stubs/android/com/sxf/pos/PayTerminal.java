/*
 * Stand-in for the card-terminal payment app (SXF / 随行付 POS) that PosUtil hands a transaction to.
 * It takes the request JSON (orderId, tradeKind, preType / revokeType, batchNumber, voucherNumber, dateTime,
 * amount in yuan), keeps it in `requests`, checks it as the terminal would, and answers the request with
 * "transCode" and "transMsg" added: 100 success, 101 cancelled by the cardholder, 102 failed.
 * What the cardholder does at the terminal is `cardholder` (100 pays, 101 presses cancel, 102 card declined).
 */
package com.sxf.pos;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayTerminal {

    /** 收到的交易请求 */
    public static final List<String> requests = new ArrayList<>();
    /** 持卡人在终端上的操作：100 刷卡付款，101 按取消，102 卡被拒 */
    public static int cardholder = 100;

    public static synchronized String trans(String request) {
        requests.add(request);
        JsonObject answer = JsonParser.parseString(request).getAsJsonObject();
        int code = cardholder;
        String msg = code == 100 ? "交易成功" : code == 101 ? "交易取消" : "余额不足";
        if (!answer.has("orderId") || !answer.has("tradeKind")) {
            code = 102;
            msg = "交易参数有误";
        } else if (answer.has("amount") && !isAmount(answer.get("amount").getAsString())) {
            code = 102;
            msg = "交易金额有误";
        }
        answer.addProperty("transCode", code);
        answer.addProperty("transMsg", msg);
        return answer.toString();
    }

    private static boolean isAmount(String amount) {
        try {
            BigDecimal m = new BigDecimal(amount);
            return m.signum() > 0 && m.scale() <= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
