/*
 * Stand-in for the TianTa merchant server that TianTaManager calls (the real one can't be had).
 * JDK com.sun.net.httpserver + Gson on 127.0.0.1 at AppConstant.SERVER_URL: one path per TianTaManager method
 * (POST /<method>, form parameters; answer {"code":0,"data":...} or {"code":1,"msg":"..."}), plus the APK download
 * that getAppVersion points to. The state is loaded from seed.json beside this file (days relative to today);
 * every answer is computed from it and every write changes it.
 * Alone: mvn -B -o -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath &&
 *        java -cp target/test-classes:target/classes:$(cat target/test.classpath) com.m709459867.vnf.server.TianTaServer
 * In tests: TianTaServer.start() (fresh state from the seed), TianTaServer.state, TianTaServer.stop().
 */
package com.m709459867.vnf.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.m709459867.vnf.constant.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TianTaServer {

    public static final String APK_PATH = "download/vnf.apk";
    static final String[] CHANNELS = {"WECHAT", "ALIPAY", "UNIONPAY", "POS"};
    static final int PAGE_SIZE = 10;

    /** the server's state; tests read it to see what a write changed */
    public static State state;
    private static HttpServer server;
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static class State {
        public int version;
        public Merchant merchant;
        public List<Account> users;
        public List<ShopRec> shops;
        public List<Pay> payments;
        public List<Refund> refunds = new ArrayList<>();
        public List<Preauth> preauths;
        public List<CashRec> cash;
        public List<Change> changes = new ArrayList<>();
        public List<Message> messages;
        public List<BindAccount> bindUsers;
        public List<Goods> goods;
        public List<TicketOrder> tickets;
        public List<Check> checks;
        int seq;
    }

    public static class Merchant {
        public String name, refund_pwd, refund_question, refund_answer;
        public Map<String, String> card;
    }

    public static class Account {
        public String id, uname, pwd, token, stage, company, rname, shopid;
        public long lastChange;
    }

    public static class ShopRec {
        public String shopid, main_name, branch_name, sn, address, category, audit;
    }

    /** times are epoch seconds; the seed gives "day" (offset from today) and "at" (HH:mm:ss) */
    static class Timed {
        int day;
        String at = "12:00:00";
        public long time;
    }

    public static class Pay extends Timed {
        public String out_trade_no, trade_no, shopid, operator, channel, pathway = "扫码收款", is_preauth = "0",
                remark = "", refund_remark = "0", third_num = "";
        public long money, refundfee;
    }

    public static class Refund {
        public String out_trade_no, channel, shopid, operator, by;
        public long amount, time;
    }

    public static class Preauth extends Timed {
        public String order_num, trade_no, shopid, operator, pay_type, status, remark = "";
        public long money, consume, refundmoney;
    }

    public static class CashRec extends Timed {
        public String user, shopid, type, money;
    }

    public static class Change {
        public String user;
        public long start, end;
    }

    public static class Message extends Timed {
        public String id, title, from, readNumber, picurl, content;
    }

    public static class BindAccount {
        public String username, password, nickname, token;
    }

    public static class Goods {
        public String id, plat_id, title, price, cover;
    }

    public static class TicketOrder {
        public String verify_code, goods_id, username, id_card;
        public int can_use_num, refund_sum, check_sum;
        int start_day, end_day;
        public long start, end;
    }

    public static class Check extends Timed {
        public String verify_code, goods_id;
        public int count;
    }

    /** a refusal the server answers with a message */
    static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("TianTa server listening at " + AppConstant.SERVER_URL + " (seed accounts: admin/123456, clerk/123456)");
    }

    /** starts with a fresh state from the seed; if the address is taken, on a free port written back to AppConstant */
    public static void start() throws IOException {
        stop();
        synchronized (TianTaServer.class) {
            state = load();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AppConstant.SERVER_URL).getPort()), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                AppConstant.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            }
            server.createContext("/", TianTaServer::handle);
            server.start();
        }
    }

    /** stops outside the lock: HttpServer.stop waits for the answer in hand, which may be waiting for the lock */
    public static void stop() {
        HttpServer s;
        synchronized (TianTaServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
        }
    }

    static State load() throws IOException {
        File seed = new File(System.getProperty("tianta.seed", "stubs/server/com/m709459867/vnf/server/seed.json"));
        State s;
        try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            s = gson.fromJson(in, State.class);
        }
        List<Timed> timed = new ArrayList<>(s.payments);
        timed.addAll(s.preauths);
        timed.addAll(s.cash);
        timed.addAll(s.messages);
        timed.addAll(s.checks);
        for (Timed t : timed) {
            t.time = when(t.day, t.at);
        }
        for (TicketOrder t : s.tickets) {
            t.start = dayStart(now()) + t.start_day * 86400L;
            t.end = dayStart(now()) + (t.end_day + 1) * 86400L - 1;
        }
        state = s;
        for (Pay x : s.payments) {
            if (x.refundfee > 0) {
                addRefund(x, x.refundfee, x.operator, x.time);
            }
        }
        for (Preauth x : s.preauths) {
            x.refundmoney = x.status.equals("CONSUME") ? x.money - x.consume : x.status.equals("FREEZE") ? 0 : x.money;
            if (x.status.equals("CONSUME")) {
                s.payments.add(payOfPreauth(x, x.time));
            }
        }
        return s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        if (path.equals(APK_PATH)) {
            out = ("甜塔智付 APK, versionCode " + state.version).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else {
            Map<String, String> p = params(ex);
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (TianTaServer.class) {
                    data = answer(path, p);
                }
                answer.put("code", 0);
                answer.put("msg", "ok");
                answer.put("data", data);
            } catch (RuntimeException e) {
                answer.put("code", 1);
                answer.put("msg", e instanceof Refuse ? e.getMessage() : "参数错误");
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- the calls

    static Object answer(String method, Map<String, String> p) {
        Merchant m = state.merchant;
        switch (method) {
            case "login": {
                for (Account u : state.users) {
                    if (u.uname.equals(p.get("username")) && u.pwd.equals(p.get("password"))) {
                        return map("id", u.id, "uname", u.uname, "token", u.token, "stage", u.stage, "company", u.company,
                                "companys", m.name, "rname", u.rname);
                    }
                }
                throw new Refuse("账号或密码错误");
            }
            case "updateLoginPwd": {
                Account u = caller(p);
                if (!u.pwd.equals(p.get("old_pwd"))) {
                    throw new Refuse("原登录密码错误");
                }
                u.pwd = newPwd(p);
                return map("id", u.id);
            }
            case "updateRefundPwd":
                caller(p);
                if (!m.refund_pwd.equals(p.get("old_pwd"))) {
                    throw new Refuse("原退款密码错误");
                }
                m.refund_pwd = newPwd(p);
                return "Success";
            case "getRefundPwdQues":
                caller(p);
                return map("content", map("refundquestion", m.refund_question));
            case "forgotRefundPwd":
                caller(p);
                if (!m.refund_answer.equals(p.get("answer"))) {
                    throw new Refuse("密保答案错误");
                }
                m.refund_pwd = newPwd(p);
                return "Success";
            case "getCardInfo":
                caller(p);
                return m.card;
            case "getShops": {
                Account u = caller(p);
                List<Object> list = new ArrayList<>();
                for (ShopRec s : state.shops) {
                    if (manager(u) || s.shopid.equals(u.shopid)) {
                        list.add(s);
                    }
                }
                return list;
            }
            case "getAppVersion":
                return map("v", state.version, "url", AppConstant.SERVER_URL + APK_PATH);
            case "getMsg": {
                List<Message> list = new ArrayList<>(state.messages);
                list.sort(Comparator.comparingLong((Message x) -> x.time).reversed());
                List<Object> page = new ArrayList<>();
                for (Message x : page(list, p)) {
                    page.add(msgJson(x));
                }
                return page;
            }
            case "getMsgDetail":
                for (Message x : state.messages) {
                    if (x.id.equals(p.get("msg_id"))) {
                        x.readNumber = (Integer.parseInt(x.readNumber) + 1) + "";
                        return msgJson(x);
                    }
                }
                throw new Refuse("消息不存在");
            case "getPayList": {
                Account u = caller(p);
                String key = opt(p, "key"), shopId = opt(p, "shop_id"), channel = opt(p, "pay_channel");
                List<Pay> list = new ArrayList<>();
                long total = 0, refunded = 0;
                for (Pay x : state.payments) {
                    if (sees(u, x.operator) && inDays(x.time, p) && (shopId.isEmpty() || shopId.equals(x.shopid) || shopId.equals(x.operator))
                            && (channel.isEmpty() || channel.equals(x.channel))
                            && (key.isEmpty() || x.out_trade_no.contains(key) || x.trade_no.contains(key) || isMoney(key, x.money))) {
                        list.add(x);
                        total += x.money;
                        refunded += x.refundfee;
                    }
                }
                list.sort(Comparator.comparingLong((Pay x) -> x.time).reversed());
                List<Object> rows = new ArrayList<>();
                for (Pay x : page(list, p)) {
                    rows.add(payJson(x));
                }
                return map("total_fee", total, "total_rfee", refunded, "listpay", rows);
            }
            case "getPaymentDetail":
                return payJson(pay(p.get("trade_no")));
            case "saveRemark": {
                String no = p.get("out_trade_no");
                boolean found = false;
                for (Pay x : state.payments) {
                    if (x.out_trade_no.equals(no)) {
                        x.remark = opt(p, "remark");
                        found = true;
                    }
                }
                for (Preauth x : state.preauths) {
                    if (x.order_num.equals(no)) {
                        x.remark = opt(p, "remark");
                        found = true;
                    }
                }
                if (!found) {
                    throw new Refuse("订单不存在");
                }
                return map("out_trade_no", no);
            }
            case "saveRecordMoney": {
                Pay x = pay(p.get("out_trade_no"));
                StringBuilder records = new StringBuilder();
                for (String part : opt(p, "records").split("_")) {
                    if (!part.trim().isEmpty()) {
                        records.append(new BigDecimal(part.trim()).toPlainString()).append('_');
                    }
                }
                x.refund_remark = records.length() == 0 ? "0" : records.toString();
                return map("out_trade_no", x.out_trade_no, "refund_remark", x.refund_remark);
            }
            case "fnGathering": {
                Account u = caller(p);
                String installment = opt(p, "installment");
                String channel = channelOf(opt(p, "auth_code"));
                if (channel == null) {
                    throw new Refuse("无效的付款码");
                }
                if (!installment.isEmpty() && !channel.equals("ALIPAY")) {
                    throw new Refuse("花呗分期仅支持支付宝付款码");
                }
                Pay x = new Pay();
                x.out_trade_no = newNo();
                x.trade_no = tradeNo(channel, x.out_trade_no);
                x.shopid = shopOf(u, p).shopid;
                x.operator = u.id;
                x.channel = channel;
                x.pathway = installment.isEmpty() ? "扫码收款" : "花呗分期收款（" + installment + "期）";
                x.money = positive(Long.parseLong(p.get("money")));
                x.time = now();
                state.payments.add(x);
                return payJson(x);
            }
            case "loadTodayIncome": {
                Map<String, long[]> t = totals(caller(p), "", dayStart(now()), dayStart(now()) + 86400);
                Map<String, Object> r = map("total_fee", yuan(sum(t, 0)), "refund_count", yuan(sum(t, 2)));
                for (String c : CHANNELS) {
                    r.put(c.toLowerCase() + "_fee", yuan(t.get(c)[0]));
                    r.put(c.toLowerCase() + "_refundfee", yuan(t.get(c)[2]));
                }
                r.put("pos_refundfeee", r.get("pos_refundfee"));
                return r;
            }
            case "refund": {
                Account u = caller(p);
                checkRefundPwd(p);
                Pay x = pay(p.get("out_trade_no"));
                refund(x, Long.parseLong(p.get("refund_fee")), u.id);
                return payJson(x);
            }
            case "appPosRefund": {
                Pay x = pay(p.get("out_trade_no"));
                refund(x, fen(p.get("money")), x.operator);
                return payJson(x);
            }
            case "getPrePaymentList": {
                Account u = caller(p);
                String key = opt(p, "key"), shopId = opt(p, "shop_id");
                List<Preauth> list = new ArrayList<>();
                for (Preauth x : state.preauths) {
                    if (sees(u, x.operator) && inDays(x.time, p) && (shopId.isEmpty() || shopId.equals(x.shopid) || shopId.equals(x.operator))
                            && (key.isEmpty() || x.order_num.contains(key) || x.trade_no.contains(key) || isMoney(key, x.money))) {
                        list.add(x);
                    }
                }
                list.sort(Comparator.comparingLong((Preauth x) -> x.time).reversed());
                List<Object> rows = new ArrayList<>();
                for (Preauth x : page(list, p)) {
                    rows.add(map("order_num", x.order_num, "pay_status", x.status, "pay_type", x.pay_type,
                            "pay_money", x.money + "", "time_end", format(x.time, "yyyyMMddHHmmss")));
                }
                return map("listpreauth", rows);
            }
            case "getPrePaymentDetail":
                return preJson(preauth(p.get("out_trade_no")));
            case "preauthFreeze": {
                Account u = caller(p);
                String authCode = opt(p, "auth_code");
                String type = authCode.isEmpty() ? "POS" : channelOf(authCode);
                if (type == null || type.equals("UNIONPAY")) {
                    throw new Refuse("该付款码不支持预授权");
                }
                Preauth x = new Preauth();
                x.order_num = type.equals("POS") ? p.get("out_trade_no") : newNo();
                x.trade_no = tradeNo(type, x.order_num);
                x.shopid = shopOf(u, p).shopid;
                x.operator = u.id;
                x.pay_type = type;
                x.status = "FREEZE";
                x.money = positive(Long.parseLong(p.get("money")));
                x.time = now();
                state.preauths.add(x);
                return preJson(x);
            }
            case "preauthConsume":
            case "getAppPreauthConsume": {
                Preauth x = frozen(p.get("out_trade_no"));
                long consume = method.equals("preauthConsume") ? Long.parseLong(p.get("money")) : fen(p.get("money"));
                if (consume <= 0 || consume > x.money) {
                    throw new Refuse("完成金额须大于0且不超过押金");
                }
                x.status = "CONSUME";
                x.consume = consume;
                x.refundmoney = x.money - consume;
                state.payments.add(payOfPreauth(x, now()));
                return preJson(x);
            }
            case "preauthReverse":
            case "getAppPreauthReverse":
            case "preauthUnfreeze": {
                if (!method.equals("getAppPreauthReverse")) {
                    caller(p);
                    checkRefundPwd(p);
                }
                Preauth x = frozen(p.get("out_trade_no"));
                x.status = method.equals("preauthUnfreeze") ? "REFUND" : "UNFREEZE";
                x.refundmoney = x.money;
                return map("code", "10000", "msg", "Success", "sub_code", "SUCCESS", "sub_msg", pathway(x.status) + "成功",
                        "out_order_no", x.order_num);
            }
            case "getPrepaymentSettleReport": {
                Account u = caller(p);
                String shopId = opt(p, "shop_id");
                long from = time(p.get("start")), to = time(p.get("end")) + 1;
                Map<String, Object> r = new LinkedHashMap<>();
                for (String c : new String[]{"WECHAT", "ALIPAY", "POS"}) {
                    long count = 0, money = 0, refund = 0;
                    for (Preauth x : state.preauths) {
                        if (x.pay_type.equals(c) && sees(u, x.operator) && (shopId.isEmpty() || shopId.equals(x.shopid))
                                && x.time >= from && x.time < to) {
                            count++;
                            money += x.money;
                            refund += x.refundmoney;
                        }
                    }
                    r.put(c.toLowerCase() + "_count", count + "");
                    r.put(c.toLowerCase() + "_pay_money", money);
                    r.put(c.toLowerCase() + "_refund_money", refund);
                }
                return r;
            }
            case "cashRefundAndReceipt": {
                Account u = caller(p);
                if (!p.get("type").equals("add") && !p.get("type").equals("del")) {
                    throw new Refuse("类型错误");
                }
                CashRec c = new CashRec();
                c.user = u.id;
                c.shopid = shopOf(u, p).shopid;
                c.type = p.get("type");
                c.money = yuan(positive(fen(p.get("money"))));
                c.time = now();
                state.cash.add(c);
                return map("type", c.type, "money", c.money, "pay_time", c.time + "");
            }
            case "getCashList": {
                Account u = caller(p);
                String shopId = opt(p, "shop_id");
                long from = time(p.get("start")), to = time(p.get("end")) + 1;
                long add = 0, del = 0, addCount = 0, delCount = 0;
                List<CashRec> list = new ArrayList<>();
                for (CashRec c : state.cash) {
                    if (sees(u, c.user) && (shopId.isEmpty() || shopId.equals(c.shopid)) && c.time >= from && c.time < to) {
                        list.add(c);
                        if (c.type.equals("add")) {
                            add += fen(c.money);
                            addCount++;
                        } else {
                            del += fen(c.money);
                            delCount++;
                        }
                    }
                }
                list.sort(Comparator.comparingLong((CashRec c) -> c.time).reversed());
                List<Object> rows = new ArrayList<>();
                for (CashRec c : list) {
                    rows.add(map("pay_time", c.time + "", "type", c.type, "money", c.money));
                }
                return map("all_add_cash", yuan(add), "all_del_cash", yuan(del), "all_add_count", addCount,
                        "all_del_count", delCount, "list", rows);
            }
            case "getLastPrintTimeForChange": {
                Account u = caller(p);
                long start = u.lastChange > 0 ? u.lastChange : dayStart(now()), end = now();
                return map("time1", format(start, "yyyy-MM-dd HH:mm:ss"), "time2", format(end, "yyyy-MM-dd HH:mm:ss"),
                        "starttime", start + "", "endtime", end + "");
            }
            case "getDetailForChange": {
                Map<String, long[]> t = totals(caller(p), "", time(p.get("start")), time(p.get("end")) + 1);
                Map<String, Object> r = new LinkedHashMap<>();
                for (String c : CHANNELS) {
                    long[] s = t.get(c);
                    r.put(c, map("money", s[0], "num", s[1] + "", "refundmoney", s[2], "refundnum", s[3]));
                }
                r.put("allmoney", sum(t, 0));
                r.put("refundmoney", sum(t, 2));
                r.put("realmoney", sum(t, 0) - sum(t, 2));
                r.put("sum_num", sum(t, 1) + "");
                return r;
            }
            case "updateChage": {
                Account u = caller(p);
                Change c = new Change();
                c.user = u.id;
                c.start = time(p.get("start"));
                c.end = time(p.get("end"));
                state.changes.add(c);
                u.lastChange = c.end;
                return map("starttime", c.start + "", "endtime", c.end + "");
            }
            case "getSettleReport": {
                Map<String, long[]> t = totals(caller(p), "", time(p.get("start")), time(p.get("end")) + 60);
                return map("alipay_fee", yuan(t.get("ALIPAY")[0]), "alipay_num", t.get("ALIPAY")[1] + "",
                        "wechat_fee", yuan(t.get("WECHAT")[0]), "wechat_num", t.get("WECHAT")[1] + "",
                        "total_fee", yuan(sum(t, 0)), "total_num", sum(t, 1) + "",
                        "refund_count", yuan(sum(t, 2)), "refund_num", sum(t, 3) + "");
            }
            case "getPayment": {
                Map<String, long[]> t = totals(caller(p), opt(p, "shop_id"), dayTime(p.get("start_date"), 0), dayTime(p.get("end_date"), 1));
                return map("total_fee", yuan(sum(t, 0)), "refund_count", yuan(sum(t, 2)));
            }
            case "getEmployeesPayment": {
                Account u = caller(p);
                String shopId = opt(p, "shop_id");
                long from = dayTime(p.get("start_date"), 0), to = dayTime(p.get("end_date"), 1);
                List<Object> rows = new ArrayList<>();
                for (Account e : state.users) {
                    if (sees(u, e.id) && (shopId.isEmpty() || shopId.equals(e.shopid))) {
                        long money = 0;
                        for (Pay x : state.payments) {
                            if (x.operator.equals(e.id) && (shopId.isEmpty() || shopId.equals(x.shopid)) && x.time >= from && x.time < to) {
                                money += x.money;
                            }
                        }
                        rows.add(map("id", e.id, "shop_name", shop(e.shopid).main_name, "realname", e.rname, "count_money", yuan(money)));
                    }
                }
                return rows;
            }
            case "bind":
                for (BindAccount b : state.bindUsers) {
                    if (b.username.equals(p.get("username")) && b.password.equals(p.get("password"))) {
                        return map("username", b.username, "nickname", b.nickname, "token", b.token);
                    }
                }
                return false;
            case "getTicketGoods":
                bindAccount(p);
                return state.goods;
            case "sendTickCancel": {
                bindAccount(p);
                TicketOrder t = null;
                for (TicketOrder x : state.tickets) {
                    if (x.verify_code.equals(p.get("verify_code"))) {
                        t = x;
                    }
                }
                if (t == null) {
                    throw new Refuse("核销码无效");
                }
                if (!opt(p, "goods_id").isEmpty() && !opt(p, "goods_id").equals(t.goods_id)) {
                    throw new Refuse("该票不属于所选票种");
                }
                if (now() < t.start || now() > t.end) {
                    throw new Refuse("不在有效期内");
                }
                if (t.can_use_num - t.refund_sum - t.check_sum <= 0) {
                    throw new Refuse("该票已核销完毕");
                }
                t.check_sum++;
                Check c = new Check();
                c.verify_code = t.verify_code;
                c.goods_id = t.goods_id;
                c.count = 1;
                c.time = now();
                state.checks.add(c);
                Goods g = goods(t.goods_id);
                return map("verify_code", t.verify_code, "goods_id", g.id, "plat_id", g.plat_id, "goods_name", g.title,
                        "username", t.username, "id_card", t.id_card, "can_use_num", t.can_use_num, "refund_sum", t.refund_sum,
                        "check_sum", t.check_sum, "verify_msg", c.count + "", "check_time", format(c.time, "yyyy-MM-dd HH:mm:ss"),
                        "start_date", format(t.start, "yyyy-MM-dd"), "end_date", format(t.end, "yyyy-MM-dd"));
            }
            case "getTicketSata": {
                bindAccount(p);
                String date = opt(p, "date").isEmpty() ? format(now(), "yyyy-MM-dd") : p.get("date");
                long from = dayTime(date, 0), to = dayTime(date, 1);
                List<Object> rows = new ArrayList<>();
                for (Goods g : state.goods) {
                    if (opt(p, "goods_id").isEmpty() || g.id.equals(p.get("goods_id"))) {
                        int canUse = 0, checked = 0;
                        for (TicketOrder t : state.tickets) {
                            if (t.goods_id.equals(g.id)) {
                                canUse += t.can_use_num - t.refund_sum - t.check_sum;
                            }
                        }
                        for (Check c : state.checks) {
                            if (c.goods_id.equals(g.id) && c.time >= from && c.time < to) {
                                checked += c.count;
                            }
                        }
                        rows.add(map("goods_id", g.id, "goods_name", g.title, "sum_can_use_num", canUse + "", "total_check_sum", checked + ""));
                    }
                }
                return rows;
            }
            default:
                throw new Refuse("未知接口：" + method);
        }
    }

    // ---------------------------------------------------------------- rules

    /** the caller: by the user id the call names, else by the login token */
    static Account caller(Map<String, String> p) {
        for (Account u : state.users) {
            if (u.id.equals(p.get("user_id")) || u.id.equals(p.get("member_id"))) {
                return u;
            }
        }
        for (Account u : state.users) {
            if (u.token.equals(p.get("token"))) {
                return u;
            }
        }
        throw new Refuse("登录已失效，请重新登录");
    }

    static boolean manager(Account u) {
        return u.stage.equals("10") || u.stage.equals("12");
    }

    /** managers see the whole merchant, other users their own operations */
    static boolean sees(Account u, String operator) {
        return manager(u) || u.id.equals(operator);
    }

    static String newPwd(Map<String, String> p) {
        String pwd = opt(p, "new_pwd");
        if (!pwd.equals(p.get("re_new_pwd"))) {
            throw new Refuse("两次输入的密码不一致");
        }
        if (pwd.length() < 6) {
            throw new Refuse("新密码至少六位");
        }
        return pwd;
    }

    static void checkRefundPwd(Map<String, String> p) {
        if (!state.merchant.refund_pwd.equals(p.get("refund_pwd"))) {
            throw new Refuse("退款密码错误");
        }
    }

    static void refund(Pay x, long amount, String by) {
        if (amount <= 0) {
            throw new Refuse("退款金额须大于0");
        }
        if (amount > x.money - x.refundfee) {
            throw new Refuse("退款金额超过可退金额" + yuan(x.money - x.refundfee) + "元");
        }
        x.refundfee += amount;
        addRefund(x, amount, by, now());
    }

    static void addRefund(Pay x, long amount, String by, long time) {
        Refund r = new Refund();
        r.out_trade_no = x.out_trade_no;
        r.channel = x.channel;
        r.shopid = x.shopid;
        r.operator = x.operator;
        r.by = by;
        r.amount = amount;
        r.time = time;
        state.refunds.add(r);
    }

    /** the payment row a completed pre-authorisation adds to the bills */
    static Pay payOfPreauth(Preauth x, long time) {
        Pay pay = new Pay();
        pay.out_trade_no = x.order_num;
        pay.trade_no = x.trade_no;
        pay.shopid = x.shopid;
        pay.operator = x.operator;
        pay.channel = x.pay_type;
        pay.pathway = "预授权收款";
        pay.is_preauth = "1";
        pay.money = x.consume;
        pay.time = time;
        return pay;
    }

    /** per channel {gross, count, refunded, refund count} in fen over [from, to) */
    static Map<String, long[]> totals(Account u, String shopId, long from, long to) {
        Map<String, long[]> t = new LinkedHashMap<>();
        for (String c : CHANNELS) {
            t.put(c, new long[4]);
        }
        for (Pay x : state.payments) {
            if (sees(u, x.operator) && (shopId.isEmpty() || shopId.equals(x.shopid)) && x.time >= from && x.time < to) {
                t.get(x.channel)[0] += x.money;
                t.get(x.channel)[1]++;
            }
        }
        for (Refund r : state.refunds) {
            if (sees(u, r.operator) && (shopId.isEmpty() || shopId.equals(r.shopid)) && r.time >= from && r.time < to) {
                t.get(r.channel)[2] += r.amount;
                t.get(r.channel)[3]++;
            }
        }
        return t;
    }

    static long sum(Map<String, long[]> t, int i) {
        long s = 0;
        for (long[] v : t.values()) {
            s += v[i];
        }
        return s;
    }

    /** WeChat codes start with 10-15, Alipay with 25-30, UnionPay with 62 */
    static String channelOf(String authCode) {
        if (!authCode.matches("\\d{16,24}")) {
            return null;
        }
        int head = Integer.parseInt(authCode.substring(0, 2));
        return head >= 10 && head <= 15 ? "WECHAT" : head >= 25 && head <= 30 ? "ALIPAY" : head == 62 ? "UNIONPAY" : null;
    }

    static String channelName(String channel) {
        switch (channel) {
            case "WECHAT":
                return "微信";
            case "ALIPAY":
                return "支付宝";
            case "UNIONPAY":
                return "云闪付";
            default:
                return "POS刷卡";
        }
    }

    static String pathway(String status) {
        switch (status) {
            case "FREEZE":
                return "预授权冻结";
            case "CONSUME":
                return "预授权完成";
            case "REFUND":
                return "预授权解冻";
            default:
                return "预授权撤销";
        }
    }

    // ---------------------------------------------------------------- look-ups and answers

    static Pay pay(String no) {
        for (Pay x : state.payments) {
            if (x.out_trade_no.equals(no) || x.trade_no.equals(no)) {
                return x;
            }
        }
        throw new Refuse("订单不存在");
    }

    static Preauth preauth(String no) {
        for (Preauth x : state.preauths) {
            if (x.order_num.equals(no) || x.trade_no.equals(no)) {
                return x;
            }
        }
        throw new Refuse("订单不存在");
    }

    static Preauth frozen(String no) {
        Preauth x = preauth(no);
        if (!x.status.equals("FREEZE")) {
            throw new Refuse("该订单已" + pathway(x.status).substring(3) + "，不能再操作");
        }
        return x;
    }

    static ShopRec shop(String id) {
        for (ShopRec s : state.shops) {
            if (s.shopid.equals(id)) {
                return s;
            }
        }
        throw new Refuse("门店不存在");
    }

    static ShopRec shopOf(Account u, Map<String, String> p) {
        return shop(opt(p, "shop_id").isEmpty() ? u.shopid : p.get("shop_id"));
    }

    static Account user(String id) {
        for (Account u : state.users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    static Goods goods(String id) {
        for (Goods g : state.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        throw new Refuse("票种不存在");
    }

    static void bindAccount(Map<String, String> p) {
        for (BindAccount b : state.bindUsers) {
            if (b.token.equals(p.get("bind_token"))) {
                return;
            }
        }
        throw new Refuse("请先绑定核销账号");
    }

    static Map<String, Object> payJson(Pay x) {
        Account op = user(x.operator);
        return map("out_trade_no", x.out_trade_no, "trade_no", x.trade_no, "pay_type", x.channel, "pay_channel", channelName(x.channel),
                "pathway", x.pathway, "money", x.money + "", "refundfee", x.refundfee + "", "is_preauth", x.is_preauth,
                "pay_date", format(x.time, "yyyy-MM-dd HH:mm:ss"), "remark", x.remark, "refund_remark", x.refund_remark,
                "third_num", x.third_num, "finalinfo", "实收金额：" + yuan(x.money - x.refundfee) + "元",
                "company", state.merchant.name, "shopname", shop(x.shopid).main_name, "operator", op == null ? "" : op.rname);
    }

    static Map<String, Object> preJson(Preauth x) {
        Account op = user(x.operator);
        return map("out_trade_no", x.order_num, "trade_no", x.trade_no, "pay_type", x.pay_type, "pay_channel", channelName(x.pay_type),
                "pay_status", x.status, "pathway", pathway(x.status), "money", x.money + "", "consume_money", x.consume + "",
                "refundmoney", x.refundmoney + "", "refundfee", "0", "is_preauth", "1", "refund_remark", "0",
                "pay_date", format(x.time, "yyyy-MM-dd HH:mm:ss"), "remark", x.remark,
                "company", state.merchant.name, "shopname", shop(x.shopid).main_name, "operator", op == null ? "" : op.rname);
    }

    static Map<String, Object> msgJson(Message x) {
        return map("id", x.id, "title", x.title, "from", x.from, "readNumber", x.readNumber, "picurl", x.picurl,
                "time", format(x.time, "yyyy-MM-dd HH:mm"), "content", x.content);
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String opt(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim();
    }

    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(opt(p, "page").isEmpty() ? "1" : p.get("page")));
        return list.subList(Math.min(list.size(), (page - 1) * PAGE_SIZE), Math.min(list.size(), page * PAGE_SIZE));
    }

    static long positive(long amount) {
        if (amount <= 0) {
            throw new Refuse("金额须大于0");
        }
        return amount;
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    static long fen(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static boolean isMoney(String key, long fen) {
        try {
            return fen(key) == fen;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static String newNo() {
        return format(now(), "yyyyMMddHHmmss") + String.format("%02d", ++state.seq % 100);
    }

    static String tradeNo(String channel, String no) {
        return (channel.equals("WECHAT") ? "4200" : channel.equals("ALIPAY") ? "2088" : channel.equals("UNIONPAY") ? "6200" : "8000") + no;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** a seed time: "at" on today + day; today's records are spread before now, so "today" always has them */
    static long when(int day, String at) {
        String[] hms = at.split(":");
        long secs = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        long start = dayStart(now()) + day * 86400L;
        return day == 0 ? start + secs * (now() - start) / 86400 : start + secs;
    }

    /** the start of a yyyy-MM-dd day plus the given days; "" means no limit */
    static long dayTime(String day, int plus) {
        if (day == null || day.isEmpty()) {
            return plus == 0 ? 0 : Long.MAX_VALUE;
        }
        return time(day) + plus * 86400L;
    }

    static boolean inDays(long t, Map<String, String> p) {
        return t >= dayTime(p.get("start_date"), 0) && t < dayTime(p.get("end_date"), 1);
    }

    /** epoch seconds, yyyyMMddHHmmss, yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm or yyyy-MM-dd */
    static long time(String s) {
        s = s.trim();
        try {
            if (s.matches("\\d{10}")) {
                return Long.parseLong(s);
            }
            String pattern = s.matches("\\d{14}") ? "yyyyMMddHHmmss" : s.length() > 16 ? "yyyy-MM-dd HH:mm:ss"
                    : s.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
            return new SimpleDateFormat(pattern).parse(s).getTime() / 1000;
        } catch (ParseException e) {
            throw new Refuse("时间格式错误：" + s);
        }
    }

    static String format(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(t * 1000);
    }
}
