/*
 * Exposes each server endpoint as a static method that posts form fields on a new thread and
 * delivers one result on the main thread. Every request carries the token saved by a successful
 * login, followed by the caller's name/value pairs. The callback gets the response's data value
 * when code is 0, and a Chinese error String on HTTP, server, parse or network failure, so callers
 * test with instanceof String. Several methods wrap the callback to turn data into model objects.
 * bind stores a separate account whose token the ticket methods send as bind_token.
 */
package com.m709459867.vnf.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.model.ContentForAuth1;
import com.m709459867.vnf.model.Msg;
import com.m709459867.vnf.model.Ticket;
import com.m709459867.vnf.model.TicketSata;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.model.UserInfo;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 甜塔服务端接口：请求在后台线程发出，回调在主线程执行一次。
 * 失败时回调收到错误信息（String）。
 */
public class TianTaManager {

    /**
     * Bound to the main looper, so every callback runs on the UI thread and may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** 登录时保存的 token，随每个请求发送 */
    private static String loginToken = "";

    /**
     * Starts one thread per call. params must alternate field name and value.
     */
    private static void post(final String method, final ICallBack callBack, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // request catches every Exception and returns a String instead, so a result is
                // always posted to the callback.
                final Object result = request(method, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.run(result);
                    }
                });
            }
        }).start();
    }

    /** 返回服务端的 data（JSONObject、JSONArray、Boolean 或 String），失败时返回错误信息 */
    private static Object request(String method, String... params) {
        HttpURLConnection conn = null;
        try {
            // The saved loginToken is always the first field. Methods that also pass a "token"
            // pair, such as getShops, add a second token field after it.
            StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(loginToken, "UTF-8"));
            // Walks the pairs. With an odd count the trailing name is dropped, and a null value
            // drops its name too, so optional filters can be passed as null. Empty strings are
            // still sent, for example "installment=".
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(AppConstant.SERVER_URL + method).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 becomes an error String that includes the code, for
            // example "服务器错误（500）".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "服务器错误（" + conn.getResponseCode() + "）";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the body in 4 KB chunks until read stops returning data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // A body that is not JSON throws, reaches the catch, and is reported as a network
            // failure.
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // A missing code counts as -1, so only an explicit 0 succeeds. Otherwise the server's
            // msg, or a default text, is returned as the error.
            if (json.optInt("code", -1) != 0) {
                return json.optString("msg", "服务器错误");
            }
            Object data = json.opt("data");
            // Missing or JSON-null data is turned into an error String, so success never hands the
            // callback null from this method.
            return data == null || data == JSONObject.NULL ? "服务器返回数据为空" : data;
        } catch (Exception e) {
            // Timeouts (15 s to connect, 30 s to read), I/O errors and JSON errors all end here
            // with one message.
            return "网络连接失败，请检查网络";
        } finally {
            if (conn != null) {
                // Runs on every return path, including early error returns.
                conn.disconnect();
            }
        }
    }

    /** 绑定的核销账号的 token */
    private static String bindToken(Context context) {
        // Reads the account saved by bind. Without one it returns an empty string, which is still
        // sent as bind_token.
        UserInfo userInfo = (UserInfo) new SharedPreferenceHelper(context).getObj("bind_user");
        return userInfo == null ? "" : userInfo.getToken();
    }

    // ---------------- 登录与账号 ----------------

    public static void login(String username, String password, final ICallBack callBack) {
        // On success builds a User, stores its token for all later requests in this process, and
        // passes on the User instead of the raw JSON. Errors pass through unchanged.
        post("login", new ICallBack() {
            @Override
            public void run(Object result) {
                if (result instanceof JSONObject) {
                    User user = User.getUser((JSONObject) result);
                    loginToken = user.getToken();
                    callBack.run(user);
                } else {
                    callBack.run(result);
                }
            }
        }, "username", username, "password", password);
    }

    public static void updateLoginPwd(String userId, String username, String oldPwd, String newPwd, String reNewPwd, ICallBack callBack) {
        post("updateLoginPwd", callBack, "user_id", userId, "username", username, "old_pwd", oldPwd,
                "new_pwd", newPwd, "re_new_pwd", reNewPwd);
    }

    public static void updateRefundPwd(String userId, String username, String oldPwd, String newPwd, String reNewPwd, ICallBack callBack) {
        post("updateRefundPwd", callBack, "user_id", userId, "username", username, "old_pwd", oldPwd,
                "new_pwd", newPwd, "re_new_pwd", reNewPwd);
    }

    public static void getRefundPwdQues(String userId, ICallBack callBack) {
        post("getRefundPwdQues", callBack, "user_id", userId);
    }

    public static void forgotRefundPwd(String userId, String username, String newPwd, String reNewPwd, String answer, ICallBack callBack) {
        post("forgotRefundPwd", callBack, "user_id", userId, "username", username, "new_pwd", newPwd,
                "re_new_pwd", reNewPwd, "answer", answer);
    }

    public static void getCardInfo(String userId, String stage, ICallBack callBack) {
        post("getCardInfo", callBack, "user_id", userId, "stage", stage);
    }

    // ---------------- 门店、版本、消息 ----------------

    public static void getShops(String token, ICallBack callBack) {
        // The given token is sent as its own field in addition to the saved loginToken.
        post("getShops", callBack, "token", token);
    }

    public static void getAppVersion(ICallBack callBack) {
        post("getAppVersion", callBack);
    }

    public static void getMsg(int page, ICallBack callBack) {
        // The page number is sent as decimal text.
        post("getMsg", callBack, "page", page + "");
    }

    public static void getMsgDetail(String msgId, final ICallBack callBack) {
        post("getMsgDetail", new ICallBack() {
            @Override
            public void run(Object result) {
                // Only a JSONObject is turned into a Msg; errors and other data types pass through
                // as-is.
                callBack.run(result instanceof JSONObject ? Msg.getMsg((JSONObject) result) : result);
            }
        }, "msg_id", msgId);
    }

    // ---------------- 收款与账单 ----------------

    public static void getPayList(String userId, int page, String token, String key, String startDate, String endDate,
                                  String shopId, String payChannel, ICallBack callBack) {
        // Null filters are left out of the body, while empty ones are sent blank.
        post("getPayList", callBack, "user_id", userId, "page", page + "", "token", token, "key", key,
                "start_date", startDate, "end_date", endDate, "shop_id", shopId, "pay_channel", payChannel);
    }

    public static void getPaymentDetail(String tradeNo, ICallBack callBack) {
        post("getPaymentDetail", callBack, "trade_no", tradeNo);
    }

    /** 保存备注：失败时回调收到 null */
    public static void saveRemark(String remark, String outTradeNo, final ICallBack callBack) {
        post("saveRemark", new ICallBack() {
            @Override
            public void run(Object result) {
                // Any error String becomes null, so callers see null on failure and the raw data
                // (object, array or Boolean) on success.
                callBack.run(result instanceof String ? null : result);
            }
        }, "remark", remark, "out_trade_no", outTradeNo);
    }

    /** 保存已使用金额：失败时回调收到 null */
    public static void saveRecordMoney(String records, String outTradeNo, final ICallBack callBack) {
        post("saveRecordMoney", new ICallBack() {
            @Override
            public void run(Object result) {
                // Same conversion as saveRemark: any error String arrives as null.
                callBack.run(result instanceof String ? null : result);
            }
        }, "records", records, "out_trade_no", outTradeNo);
    }

    /** 扫码收款（金额：分）；installment 为分期期数，为空时是普通扫码收款 */
    public static void fnGathering(String memberId, String shopId, int money, String authCode, String installment, ICallBack callBack) {
        // money goes out as fen text, for example 1234 for 12.34 yuan. An empty installment is
        // still sent, because only null values are skipped.
        post("fnGathering", callBack, "member_id", memberId, "shop_id", shopId, "money", money + "",
                "auth_code", authCode, "installment", installment);
    }

    public static void loadTodayIncome(String token, ICallBack callBack) {
        post("loadTodayIncome", callBack, "token", token);
    }

    // ---------------- 退款 ----------------

    /** 退款（金额：分） */
    public static void refund(String refundFee, String outTradeNo, String token, String refundPwd, ICallBack callBack) {
        // refundFee is passed as given, already as fen text.
        post("refund", callBack, "refund_fee", refundFee, "out_trade_no", outTradeNo, "token", token, "refund_pwd", refundPwd);
    }

    /** POS 机退款成功后通知服务器（金额：元） */
    public static void appPosRefund(String money, String outTradeNo, ICallBack callBack) {
        // The amount here is yuan text, unlike refund, which takes fen.
        post("appPosRefund", callBack, "money", money, "out_trade_no", outTradeNo);
    }

    // ---------------- 预授权 ----------------

    public static void getPrePaymentList(String userId, int page, String token, String key, String fromDate, String toDate,
                                         String shopId, ICallBack callBack) {
        post("getPrePaymentList", callBack, "user_id", userId, "page", page + "", "token", token, "key", key,
                "start_date", fromDate, "end_date", toDate, "shop_id", shopId);
    }

    public static void getPrePaymentDetail(String outTradeNo, ICallBack callBack) {
        post("getPrePaymentDetail", callBack, "out_trade_no", outTradeNo);
    }

    /** 预授权冻结（押金，金额：分）；authCode 为空时是 POS 机预授权，记在刷卡终端授权的订单号 outTradeNo 下 */
    public static void preauthFreeze(String memberId, String shopId, int money, String authCode, String outTradeNo, ICallBack callBack) {
        // Empty strings are still sent, so the server receives both auth_code and out_trade_no,
        // with the unused one blank.
        post("preauthFreeze", callBack, "member_id", memberId, "shop_id", shopId, "money", money + "", "auth_code", authCode,
                "out_trade_no", outTradeNo);
    }

    /** 预授权完成（金额：分） */
    public static void preauthConsume(String token, int money, String outTradeNo, ICallBack callBack) {
        // money goes out as fen text, for example 500 for 5 yuan.
        post("preauthConsume", callBack, "token", token, "money", money + "", "out_trade_no", outTradeNo);
    }

    /** POS 机预授权完成后通知服务器（金额：元） */
    public static void getAppPreauthConsume(String outTradeNo, String money, ICallBack callBack) {
        post("getAppPreauthConsume", callBack, "out_trade_no", outTradeNo, "money", money);
    }

    public static void preauthReverse(String token, String outTradeNo, String refundPwd, final ICallBack callBack) {
        post("preauthReverse", new ICallBack() {
            @Override
            public void run(Object result) {
                // A JSONObject becomes a ContentForAuth1; errors pass through as Strings.
                callBack.run(result instanceof JSONObject ? ContentForAuth1.getContentForAuth1((JSONObject) result) : result);
            }
        }, "token", token, "out_trade_no", outTradeNo, "refund_pwd", refundPwd);
    }

    public static void getAppPreauthReverse(String outTradeNo, ICallBack callBack) {
        post("getAppPreauthReverse", callBack, "out_trade_no", outTradeNo);
    }

    /** 预授权解冻 */
    public static void preauthUnfreeze(String token, String outTradeNo, String refundPwd, final ICallBack callBack) {
        post("preauthUnfreeze", new ICallBack() {
            @Override
            public void run(Object result) {
                // Same wrapping as preauthReverse: a JSONObject becomes a ContentForAuth1, and
                // errors stay Strings.
                callBack.run(result instanceof JSONObject ? ContentForAuth1.getContentForAuth1((JSONObject) result) : result);
            }
        }, "token", token, "out_trade_no", outTradeNo, "refund_pwd", refundPwd);
    }

    /** 预授权报表（时间：yyyyMMddHHmmss） */
    public static void getPrepaymentSettleReport(String token, String shopId, String start, String end, ICallBack callBack) {
        post("getPrepaymentSettleReport", callBack, "token", token, "shop_id", shopId, "start", start, "end", end);
    }

    // ---------------- 现金 ----------------

    /** 现金收款（add）/ 现金退款（del），金额：元 */
    public static void cashRefundAndReceipt(User user, String shopId, String type, String money, ICallBack callBack) {
        // user must be non-null, because its id and token are read while the fields are built.
        post("cashRefundAndReceipt", callBack, "user_id", user.getId(), "token", user.getToken(), "shop_id", shopId,
                "type", type, "money", money);
    }

    public static void getCashList(String userId, String shopId, String start, String end, ICallBack callBack) {
        post("getCashList", callBack, "user_id", userId, "shop_id", shopId, "start", start, "end", end);
    }

    // ---------------- 交班 ----------------

    public static void getLastPrintTimeForChange(String token, ICallBack callBack) {
        post("getLastPrintTimeForChange", callBack, "token", token);
    }

    public static void getDetailForChange(String token, String start, String end, ICallBack callBack) {
        post("getDetailForChange", callBack, "token", token, "start", start, "end", end);
    }

    public static void updateChage(String token, String starttime, String endtime, ICallBack callBack) {
        post("updateChage", callBack, "token", token, "start", starttime, "end", endtime);
    }

    // ---------------- 报表、店员 ----------------

    /** 结算报表（时间：yyyy-MM-dd HH:mm） */
    public static void getSettleReport(String token, String start, String end, ICallBack callBack) {
        post("getSettleReport", callBack, "token", token, "start", start, "end", end);
    }

    public static void getPayment(String token, String shopId, String startDate, String endDate, ICallBack callBack) {
        post("getPayment", callBack, "token", token, "shop_id", shopId, "start_date", startDate, "end_date", endDate);
    }

    public static void getEmployeesPayment(String userId, String shopId, String startDate, String endDate, ICallBack callBack) {
        post("getEmployeesPayment", callBack, "user_id", userId, "shop_id", shopId, "start_date", startDate, "end_date", endDate);
    }

    // ---------------- 核销 ----------------

    /** 绑定核销账号：成功时保存到 bind_user，回调收到 true；账号或密码错误时收到 false */
    public static void bind(final Context context, String username, String password, final ICallBack callBack) {
        // A JSONObject result is saved as a UserInfo under bind_user, replacing any earlier
        // binding, and the caller gets true. Any other value, such as an error String or a Boolean
        // data value, reaches the caller unchanged.
        post("bind", new ICallBack() {
            @Override
            public void run(Object result) {
                if (result instanceof JSONObject) {
                    new SharedPreferenceHelper(context).setObj("bind_user", UserInfo.getUserInfo((JSONObject) result));
                    callBack.run(true);
                } else {
                    callBack.run(result);
                }
            }
        }, "username", username, "password", password);
    }

    public static void getTicketGoods(Context context, final ICallBack callBack) {
        post("getTicketGoods", new ICallBack() {
            @Override
            public void run(Object result) {
                // A JSONArray becomes a Ticket list. bind_token is read when the call is made, so
                // bind must already have succeeded or an empty token is sent.
                callBack.run(result instanceof JSONArray ? Ticket.getTicketList((JSONArray) result) : result);
            }
        }, "bind_token", bindToken(context));
    }

    public static void sendTickCancel(Context context, String verifyCode, String goodsId, String platId, final ICallBack callBack) {
        post("sendTickCancel", new ICallBack() {
            @Override
            public void run(Object result) {
                // A JSONObject becomes a Ticket; the verify code, goods id and platform id are
                // sent as given.
                callBack.run(result instanceof JSONObject ? Ticket.getTicket((JSONObject) result) : result);
            }
        }, "bind_token", bindToken(context), "verify_code", verifyCode, "goods_id", goodsId, "plat_id", platId);
    }

    public static void getTicketSata(Context context, String date, String goodsId, final ICallBack callBack) {
        post("getTicketSata", new ICallBack() {
            @Override
            public void run(Object result) {
                // A JSONArray becomes a TicketSata list; errors pass through as Strings.
                callBack.run(result instanceof JSONArray ? TicketSata.getTicketSataList((JSONArray) result) : result);
            }
        }, "bind_token", bindToken(context), "date", date, "goods_id", goodsId);
    }
}
