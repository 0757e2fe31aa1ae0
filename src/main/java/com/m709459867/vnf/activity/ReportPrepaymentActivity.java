/*
 * Shows a pre-authorization report for one time window, with a count and two amounts each for
 * WeChat and Alipay, and prints it as a receipt. launch stores the wanted window in static fields,
 * and onCreate copies it (or the current time) into the start and end labels before calling
 * loadData. loadData makes two chained requests: first the shop list, then the report for the
 * first shop. It writes the results into the labels and into the sumOrder, sumFee and sumYajin
 * fields. The day-stepping and picker methods rewrite the window labels and reload. Both print
 * paths read their figures back from those labels and fields, so printing shows whatever the last
 * successful load left there.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPrepaymentActivity extends BasePrintActivity {

    /**
     * Written by launch and read only in onCreate; an empty or null value makes onCreate fall back
     * to the current date-time.
     */
    private static String inputStart;
    private static String inputEnd;

    /**
     * Stores the range before starting the activity, so onCreate can read it without Intent
     * extras.
     */
    public static void launch(Context context, String start, String end) {
        inputStart = start;
        inputEnd = end;
        context.startActivity(new Intent(context, ReportPrepaymentActivity.class));
    }

    Unbinder unbinder;

    PressImageView ivBack;
    PressTextView tvPrint;

    TextView tvYesterday;
    TextView tvTomorrow;
    TextView tvToday;
    PressImageView ivCal;

    TextView tvSearchStart;
    TextView tvSearchEnd;
    TextView tvSearch;

    /**
     * Alipay labels change only when the response contains alipay_count; otherwise they keep the
     * text from the layout or the previous load.
     */
    TextView tvAliYajin;
    TextView tvAliFee;
    TextView tvAliNum;

    TextView tvWeYajin;
    TextView tvWeFee;
    TextView tvWeNum;

    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * The date-only day behind tvToday; goYesterday and goTomorrow step from this value, not from
     * the start label.
     */
    String selSearchDate;

    /**
     * Bounds passed to the start and end pickers; each picker sets its own field when a time is
     * chosen, which narrows the other picker's range.
     */
    private Calendar startDate;
    private Calendar endDate;
    private User loginUser;
    private String shopid;
    /**
     * Totals filled only by the report callback and read by both print methods; before the first
     * load they print as 0 and 0.0.
     */
    private int sumOrder;
    private Double sumFee = 0D;
    private Double sumYajin = 0D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_prepayment);
        // Must run before any view access below, since the labels are read and written straight
        // after.
        ButterKnife.bind(this);

        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);

        // Also sets the day that the first goYesterday or goTomorrow call steps from.
        selSearchDate = DateUtils.getCurrentDate();
        tvToday.setText(selSearchDate + "(今天)");

        // With no start passed to launch, both labels show the same current moment, giving a
        // zero-length window until the user changes it.
        if (StringUtil.isEmpty(inputStart)) {
            tvSearchStart.setText(DateUtils.getCurrentDateTime());
        } else {
            tvSearchStart.setText(inputStart);
        }
        if (StringUtil.isEmpty(inputEnd)) {
            tvSearchEnd.setText(DateUtils.getCurrentDateTime());
        } else {
            tvSearchEnd.setText(inputEnd);
        }

        // The first load uses whatever the two range labels now hold.
        loadData();
    }

    /**
     * Reads the window from the two labels rather than from fields, so any method that wants a new
     * query sets the labels first and then calls this.
     */
    private void loadData() {
        showLoadding();

        // The stored user's token authorizes both the shop request and the report request.
        loginUser = (User) sharedPreferenceHelper.getObj("login_user");
        String start = tvSearchStart.getText().toString();
        String end = tvSearchEnd.getText().toString();
        // Parses the label as yyyy-MM-dd HH:mm:ss and reformats it without separators, so an end
        // label of a day at 23:59:59 is sent ending in ...235959.
        String startParma = DateUtils.getFormatDateTime(DateUtils.getDate(start, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss");
        String endParma = DateUtils.getFormatDateTime(DateUtils.getDate(end, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss");

        TianTaManager.getShops(loginUser.getToken(), new ICallBack() {
            @Override
            public void run(Object param) {
                if (param == null) {
                    return;
                } else {
                    // A String result is an error message; it is shown and the chain stops before
                    // the report request.
                    if (param instanceof String) {
                        hideLoadding();
                        alert(param.toString());
                        return;
                    } else {
                        JSONArray shops = (JSONArray) param;
                        try {
                            // Only the first shop in the list is queried; an empty array throws
                            // here and is silently swallowed by the catch below.
                            JSONObject shop = shops.getJSONObject(0);
                            shopid = shop.getString("shopid");
                            TianTaManager.getPrepaymentSettleReport(loginUser.getToken(), shopid, startParma, endParma, new ICallBack() {
                                @Override
                                public void run(Object param) {
                                    // Hidden before checking the result, so the loading indicator
                                    // closes on success and on failure alike.
                                    hideLoadding();

                                    if (param == null || param instanceof String) {
                                        alert(getString(R.string.loading_error));
                                        return;
                                    } else {
                                        JSONObject obj = (JSONObject) param;
                                        try {
                                            // The WeChat keys are required: a missing key throws
                                            // JSONException, which exits quietly and leaves the
                                            // sums from the previous load.
                                            int we_count = Integer.parseInt(obj.getString("wechat_count"));
                                            // Amounts arrive as numbers divided by 100 for
                                            // display, e.g. 12345 becomes 123.45.
                                            double we_pay = obj.getDouble("wechat_pay_money") / 100D;
                                            tvWeYajin.setText(DoubleUtil.parseTwoPointNumber(we_pay));
                                            double we_refund = obj.getDouble("wechat_refund_money") / 100D;
                                            tvWeFee.setText(DoubleUtil.parseTwoPointNumber(we_refund));
                                            tvWeNum.setText(we_count + "");

                                            // Zero defaults keep the totals valid when the
                                            // response has no Alipay section.
                                            int ali_count = 0;
                                            double ali_pay = 0;
                                            double ali_refund = 0;
                                            if (obj.has("alipay_count")) {
                                                ali_count = Integer.parseInt(obj.getString("alipay_count"));
                                                ali_pay = obj.getDouble("alipay_pay_money") / 100D;
                                                tvAliYajin.setText(DoubleUtil.parseTwoPointNumber(ali_pay));
                                                ali_refund = obj.getDouble("alipay_refund_money") / 100D;
                                                tvAliFee.setText(DoubleUtil.parseTwoPointNumber(ali_refund));
                                                tvAliNum.setText(ali_count + "");
                                            }

                                            // E.g. 3 WeChat and 2 Alipay orders give sumOrder 5;
                                            // pay amounts of 100.00 and 50.50 give sumYajin 150.5.
                                            sumOrder = (we_count + ali_count);
                                            sumFee = we_refund + ali_refund;
                                            sumYajin = we_pay + ali_pay;
                                        } catch (JSONException e) {
                                            return;
                                        }
                                    }
                                }
                            });

                        } catch (Exception e1) {
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Date-only picker (year, month and day columns); choosing a day sets the window to that whole
     * day and reloads.
     */
    void showCalendar() {
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selSearchDate = DateUtils.getFormatDate(date);
                // A zero day difference from the current date marks the label with the today
                // suffix.
                if (DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate()) == 0) {
                    tvToday.setText(selSearchDate + "(今天)");
                } else {
                    tvToday.setText(selSearchDate);
                }
                // Turns the chosen day into a full-day window, 00:00:00 to 23:59:59, for loadData
                // to convert.
                tvSearchStart.setText(selSearchDate + " 00:00:00");
                tvSearchEnd.setText(selSearchDate + " 23:59:59");

                loadData();
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("账单日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setCancelColor(getResources().getColor(R.color.color_666666))
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * Steps selSearchDate back one day and replaces any custom window from the start and end
     * pickers with that whole day.
     */
    void goYesterday() {
        selSearchDate = DateUtils.getFormatDate(DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), -1));
        if (DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate()) == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }
        tvSearchStart.setText(selSearchDate + " 00:00:00");
        tvSearchEnd.setText(selSearchDate + " 23:59:59");

        loadData();
    }

    /**
     * Same as goYesterday but one day forward; nothing stops it from moving past the current date.
     */
    void goTomorrow() {
        selSearchDate = DateUtils.getFormatDate(DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), 1));
        if (DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate()) == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }
        tvSearchStart.setText(selSearchDate + " 00:00:00");
        tvSearchEnd.setText(selSearchDate + " 23:59:59");

        loadData();
    }

    /**
     * Only the start label is checked for placeholder text containing 选择; the end label is not
     * validated before reloading.
     */
    void search() {
        String begin = tvSearchStart.getText().toString();
        String end = tvSearchEnd.getText().toString();
        if (begin.contains("选择")) {
            alert("请选择开始时间");
            return;
        }

        loadData();
    }

    void showStartCalendar() {
        // The lower bound is reset to the fixed floor on every opening, so an earlier pick does
        // not limit later start choices.
        startDate = Calendar.getInstance();
        startDate.setTime(DateUtils.getDate("2016-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        // With no end chosen yet, the upper bound is the moment the picker opens.
        if (endDate == null) {
            endDate = Calendar.getInstance();
        }
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Saving the pick into startDate makes it the lower bound the next time the end
                // picker opens.
                startDate = Calendar.getInstance();
                startDate.setTime(date);
                tvSearchStart.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("开始时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setCancelColor(getResources().getColor(R.color.color_666666))
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * The end picker's range runs from startDate, or the fixed floor if no start was picked, up to
     * the moment it opens.
     */
    void showEndCalendar() {
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.setTime(DateUtils.getDate("2016-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
        // Reset to now on each opening, so an earlier end pick never lowers the upper bound.
        endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endDate = Calendar.getInstance();
                endDate.setTime(date);
                tvSearchEnd.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("结束时间")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setCancelColor(getResources().getColor(R.color.color_666666))
                .setRangDate(startDate, endDate)
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * PAX terminals print through their built-in printer; other devices use the Bluetooth device
     * saved in preferences.
     */
    void print() {
        if (Util.isPAX()) {
            printPAXPos("商户");
        } else {
            connectDevice();
        }
    }

    /**
     * Opens a socket to the device on a background task and prints once it connects; the task is
     * kept in mConnectTask so it can be cancelled.
     */
    public void connectDevice(BluetoothDevice device) {
        // The loader is hidden here because connectDevice() may have shown it before calling.
        if (!checkBluetoothState() || device == null) {
            hideLoadding();
            return;
        }
        ConnectBluetoothTask connBT = new ConnectBluetoothTask();
        connBT.setLoadLisneter(new ICallBack() {
            @Override
            public void run(Object param) {
                hideLoadding();
                // A null result means the socket could not be opened.
                if (param != null) {
                    BluetoothSocket socket = (BluetoothSocket) param;
                    try {
                        print(socket, "商户", true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a write failure, the task and socket are torn down before the
                        // alert so a retry starts a fresh connection.
                        cancelConnectTask();
                        closeSocket();
                        alert("小票打印失败，请重试");
                    }
                } else {
                    alert("蓝牙已断开，请重试...");
                }
            }
        });
        mConnectTask = connBT.execute(device);
    }

    private void connectDevice() {
        // Reads a saved index into mAdapter; -1 means none saved, which sends the user to the
        // Bluetooth settings screen.
        int pos = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (pos >= 0 && mAdapter.getCount() > 0) {
            BluetoothDevice device = mAdapter.getItem(pos);
            // A null device skips the loader; the overload above returns at once for null.
            if (device != null) {
                showLoadding();
            }
            connectDevice(device);
        } else {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        }
    }

    /**
     * Writes the receipt as GBK-encoded text to the socket's output stream, taking every figure
     * from the labels and sum fields filled by loadData.
     */
    private void print(BluetoothSocket socket, String sign, boolean disConn) throws IOException {
        PrintUtil p = new PrintUtil(socket.getOutputStream(), "GBK");

        p.printAlignment(1);
        p.printLargeText("示例收款");
        p.printLine(2);
        p.printAlignment(1);
        p.printText("预授权报表");
        p.printLine(2);

        p.printAlignment(0);
        p.printText(sign + "存根" + "             " + "请妥善保管");
        p.printLine();
        p.printDashLine();
        p.printLine();

        User user = getLoginUser();
        // Stage "10" or "12" always uses getCompanys; any other stage uses getCompany, falling
        // back to getCompanys when it is empty.
        String company = user.getStage().equals("10") || user.getStage().equals("12") ? user.getCompanys()
                : (StringUtil.isEmpty(user.getCompany()) ? user.getCompanys() : user.getCompany());

        p.printText("收款门店：" + company);
        p.printLine();
        p.printText("操作账号：" + user.getUname());
        p.printLine();
        p.printText("姓    名：" + user.getRname());
        p.printLine();
        p.printText("开始时间：" + tvSearchStart.getText().toString());
        p.printLine();
        p.printText("结束时间：" + tvSearchEnd.getText().toString());
        p.printLine();

        p.printDashLine();
        p.printLine();

        p.printText("支付宝");
        p.printLine();
        p.printTabSpace(2);
        p.printText("笔数：      " + tvAliNum.getText().toString());
        p.printLine();
        p.printTabSpace(2);
        p.printText("预授权：    ￥" + tvAliYajin.getText().toString());
        p.printLine();
        p.printTabSpace(2);
        p.printText("预授权解冻：￥" + tvAliFee.getText().toString());
        p.printLine(2);

        p.printText("微信");
        p.printLine();
        p.printTabSpace(2);
        p.printText("笔数：      " + tvWeNum.getText().toString());
        p.printLine();
        p.printTabSpace(2);
        p.printText("预授权：    ￥" + tvWeYajin.getText().toString());
        p.printLine();
        p.printTabSpace(2);
        p.printText("预授权解冻：￥" + tvWeFee.getText().toString());
        p.printLine();

        p.printDashLine();
        // Totals use Double.toString rather than the two-decimal formatter, so 150.5 prints as
        // 150.5 while the channel lines show label text.
        p.printText("预授权金额：￥" + Double.toString(sumYajin));
        p.printLine();
        p.printText("预授权解冻：￥" + Double.toString(sumFee));
        p.printLine();
        p.printText("合计总笔数：" + sumOrder);
        p.printLine();
        p.printDashLine();

        p.printLine();
        p.printText("打印时间：" + DateUtils.getCurrentDateTime());
        p.printLine();
        p.printText("客服电话：" + getString(R.string.app_phone));
        p.printLine();

        p.printText(getString(R.string.app_web_url));
        p.printLine(4);

        // True here closes the connection after the receipt, so each print reconnects.
        if (disConn) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * Sends the same receipt to the PAX printer manager; init comes first, then the gray, indent
     * and font settings and the text lines, and start is called last after the step.
     */
    public void printPAXPos(String sign) {
        PAXPrinterManager manager = PAXPrinterManager.getInstance();
        manager.init();
        manager.setGray(4);
        manager.leftIndents((short) 96);//设置左缩进距离
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        manager.printStr("示例收款\n\n", null);
        // Shifts the smaller title further right than the large heading above it.
        manager.leftIndents((short) 132);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("预授权报表\n\n", null);
        // Resets the indent so the body starts at the left margin.
        manager.leftIndents((short) 0);
        manager.printStr(sign + "存根       " + "请妥善保管\n", null);
        manager.printStr("————————————————\n", null);

        User user = getLoginUser();
        String company = user.getStage().equals("10") || user.getStage().equals("12") ? user.getCompanys()
                : (StringUtil.isEmpty(user.getCompany()) ? user.getCompanys() : user.getCompany());

        manager.printStr("收款门店：" + company + "\n", null);
        // Switches ASCII to the narrower 12x24 font for the body, while the extended-code font
        // stays 24x24.
        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("操作账号：" + user.getUname() + "\n", null);
        manager.printStr("姓    名：" + user.getRname() + "\n", null);
        manager.printStr("开始时间：" + tvSearchStart.getText().toString() + "\n", null);
        manager.printStr("结束时间：" + tvSearchEnd.getText().toString() + "\n", null);
        manager.printStr("————————————————\n", null);

        manager.printStr("支付宝\n", null);
        manager.printStr("  笔数：      " + tvAliNum.getText().toString() + "\n", null);
        manager.printStr("  预授权：    ￥" + tvAliYajin.getText().toString() + "\n", null);
        manager.printStr("  预授权解冻：￥" + tvAliFee.getText().toString() + "\n\n", null);

        manager.printStr("微信\n", null);
        manager.printStr("  笔数：      " + tvWeNum.getText().toString() + "\n", null);
        manager.printStr("  预授权：    ￥" + tvWeYajin.getText().toString() + "\n", null);
        manager.printStr("  预授权解冻：￥" + tvWeFee.getText().toString() + "\n\n", null);

        manager.printStr("————————————————\n", null);
        // Formatted with Double.toString as on the Bluetooth receipt, not with the labels'
        // formatter.
        manager.printStr("预授权金额：￥" + Double.toString(sumYajin) + "\n", null);
        manager.printStr("预授权解冻：￥" + Double.toString(sumFee) + "\n", null);
        manager.printStr("合计总笔数：" + sumOrder + "\n", null);
        manager.printStr("————————————————\n", null);

        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        manager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        manager.printStr(getString(R.string.app_web_url) + "\n", null);
        manager.step(100);
        manager.start();
    }

    /**
     * Closes the screen and returns to the previous activity.
     */
    void back() {
        finish();
    }
}
