/*
 * Shows a cash summary for one shop over a chosen time range and prints it as a receipt. launch
 * stores the shop in static fields, and the two picker methods fill the start and end text views.
 * search sends both times as seconds to TianTaManager.getCashList, fills the result views and
 * keeps the login user, the range text and the formatted net and refund amounts in fields. print
 * reads those fields, so a successful search must come first; it uses the PAX printer on PAX
 * devices and otherwise a Bluetooth socket to the device saved in preferences.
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
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计报告
 *
 */
public class CaseReportActivity extends BasePrintActivity {
    PressImageView ivBack;
    TextView tvSearchStart;
    TextView tvSearchEnd;
    TextView tvSearch;
    TextView tvSsje;
    TextView tvCashCount;
    TextView tvCash;
    TextView tvRefundCount;
    TextView tvRefund;
    TextView tvSsTotalCount;
    TextView tvSsTotal;
    PressTextView tvExit;

    /**
     * Limits for the two pickers: each picker reads the other's value as the opposite end of its
     * selectable range.
     */
    private Calendar startDate;
    private Calendar endDate;

    /**
     * Range text captured at the last search and printed on the receipt, so the receipt keeps the
     * searched range even if the pickers change afterwards.
     */
    private String start;
    private String end;

    private JSONObject jsonModel;

    private static String shopName;

    private static String shopId;

    /**
     * Net cash and refund amounts as formatted strings; ss stays null until a search parses
     * successfully, and print uses that to refuse printing.
     */
    private String ss;

    private String tk;

    private User user;

    /**
     * The shop is passed through static fields rather than intent extras; search and both print
     * paths read them, so each launch overwrites the values for the next screen opened.
     */
    public static void launch(Context context, String shopId, String shopName) {
        CaseReportActivity.shopName = shopName;
        CaseReportActivity.shopId = shopId;
        context.startActivity(new Intent(context, CaseReportActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_report);
        ButterKnife.bind(this);

        // Only the end field gets a default, the current time; the start field keeps its layout
        // text until a time is picked.
        tvSearchEnd.setText(DateUtils.getCurrentDateTime());
    }

    void back() {
        finish();
    }

    void search() {
        start = tvSearchStart.getText().toString();
        end = tvSearchEnd.getText().toString();

        // A start field that still contains this prompt word means no start time was picked, so no
        // request is sent.
        if (start.contains("选择")) {
            alert("请选择开始时间");
            return;
        }
        showLoadding();

        // The user is captured here and reused later by both receipt layouts for the account and
        // name lines.
        user = getLoginUser();

        long startTime = DateUtils.getCalendar(start, "yyyy-MM-dd HH:mm:ss")
                .getTimeInMillis();

        long endTime = DateUtils.getCalendar(end, "yyyy-MM-dd HH:mm:ss").getTimeInMillis();

        // server expects seconds, so the last three digits of the millisecond value are dropped
        String startStr = ("" + startTime).substring(0, ("" + startTime).length() - 3);
        // Example: 1234567890123 ms becomes "1234567890".
        String endStr = ("" + endTime).substring(0, ("" + endTime).length() - 3);

        TianTaManager.getCashList(user.getId(), shopId, startStr, endStr, new ICallBack() {
            @Override
            public void run(Object o) {
                hideLoadding();
                // A null or String result counts as a failed request; only a JSONObject is parsed.
                if (o == null || o instanceof String) {
                    alert(getString(R.string.loading_error));
                    return;
                }
                JSONObject jsonObject = (JSONObject) o;
                jsonModel = jsonObject;
                // All four values are read before any view is set, so a missing key leaves every
                // view and ss as they were from the previous search.
                try {
                    Double addCash = jsonObject.getDouble("all_add_cash");
                    Double delCash = jsonObject.getDouble("all_del_cash");
                    int addCount = jsonObject.getInt("all_add_count");
                    int delCount = jsonObject.getInt("all_del_count");


                    // Net is add minus delete: all_add_cash 150.5 and all_del_cash 20 give 130.5,
                    // which goes to both net views and into ss.
                    tvSsje.setText(DoubleUtil.parseTwoPointNumber(addCash - delCash));
                    tvCashCount.setText(addCount + "");
                    tvCash.setText(DoubleUtil.parseTwoPointNumber(addCash));
                    tvRefund.setText(DoubleUtil.parseTwoPointNumber(delCash));
                    tvRefundCount.setText(delCount + "");

                    // The total count shows the add count only, not the add and refund counts
                    // together.
                    tvSsTotalCount.setText(addCount + "");
                    tvSsTotal.setText(DoubleUtil.parseTwoPointNumber(addCash - delCash));

                    ss = DoubleUtil.parseTwoPointNumber(addCash - delCash);
                    tk = DoubleUtil.parseTwoPointNumber(delCash);

                } catch (JSONException e) {
                }
            }
        });

    }

    void print() {
        if (StringUtil.isEmpty(ss)) {
            alert("请先查询报表");
            return;
        }
        // PAX devices print through PAXPrinterManager with no connection step; all others go
        // through the saved Bluetooth device.
        if (Util.isPAX()) {
            printPAXPos("商户");
        } else {
            connectDevice();
        }
    }

    /**
     * Connects on a background task and prints from its callback; the caller showed the loading
     * indicator when the device was non-null, so both branches hide it.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        if (checkBluetoothState() && bluetoothDevice != null) {
            ConnectBluetoothTask task = new ConnectBluetoothTask();
            task.setLoadLisneter(new ICallBack() {
                @Override
                public void run(Object bluetoothSocket) {
                    hideLoadding();

                    if (bluetoothSocket != null) {
                        try {
                            // autoDismiss true makes printPage cancel the task and close the
                            // socket once the receipt is written.
                            printPage((BluetoothSocket) bluetoothSocket, "商户", true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a write failure the task and socket are dropped, so the next
                            // print attempt starts a fresh connection.
                            cancelConnectTask();
                            closeSocket();
                            alert("小票打印失败，请重试");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        alert("蓝牙已断开，请重试...");
                    }

                }
            });
            mConnectTask = task.execute(new BluetoothDevice[]{bluetoothDevice});

        } else {
            hideLoadding();
        }
    }

    /**
     * Writes the receipt in GBK encoding to the socket stream; it relies on user, start, end, ss
     * and tk from the last successful search and on shopName from launch.
     */
    private void printPage(BluetoothSocket socket, String title, boolean autoDismiss)
            throws IOException, JSONException {
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(), "GBK");

        // The header lines are printed with alignment 1, then the body switches to alignment 0
        // further down.
        printUtil.printAlignment(1);
        printUtil.printLargeText("示例收银");

        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("现金统计");

        printUtil.printLine(2);
        printUtil.printText(title + "存根             请妥善保管");

        printUtil.printLine();
        printUtil.printAlignment(0);

        printUtil.printDashLine();
        printUtil.printLine();

        printUtil.printText("收款门店：" + shopName);
        printUtil.printLine();


        printUtil.printText("操作账号：" + user.getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + user.getRname());
        printUtil.printLine();

        printUtil.printText("开始时间：" + start);
        printUtil.printLine();

        printUtil.printText("结束时间：" + end);
        printUtil.printLine();

        printUtil.printText("支付方式：");
        printUtil.printLargeText("现金");
        printUtil.printLine();

        printUtil.printText("实收金额：");
        printUtil.printLargeText("￥" + ss + "元");
        printUtil.printLine();

        printUtil.printText("退款金额：");
        printUtil.printLargeText("￥" + tk + "元");
        printUtil.printLine();


        printUtil.printDashLine();
        printUtil.printLine();

        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        // Four line feeds end the receipt before the socket may be closed.
        printUtil.printLine(4);

        if (autoDismiss) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * Prints the same receipt as printPage on the PAX printer. Left indents of 96 and 144 offset
     * the two header lines, and font switches enlarge the payment type and amounts while labels
     * stay at 24x24. The job ends with step(100) and start(), so every print call must come before
     * them.
     */
    public void printPAXPos(String title) {
        PAXPrinterManager paxPrinterManager = PAXPrinterManager.getInstance();
        paxPrinterManager.init();
        paxPrinterManager.setGray(4);
        paxPrinterManager.leftIndents((short) 96);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxPrinterManager.printStr("示例收银" + "\n\n", null);

        paxPrinterManager.leftIndents((short) 144);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("现金统计" + "\n\n", null);

        paxPrinterManager.leftIndents((short) 0);
        paxPrinterManager.printStr(title + "存根       请妥善保管" + "\n", null);
        paxPrinterManager.printStr("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014" + "\n", null);
        paxPrinterManager.printStr("收款门店：" + shopName + "\n", null);
        // From here the ASCII font narrows to 12x24 for the account, name and time lines.
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);

        paxPrinterManager.printStr("操作账号：" + user.getUname() + "\n", null);
        paxPrinterManager.printStr("姓    名：" + user.getRname() + "\n", null);

        paxPrinterManager.printStr("开始时间：" + start + "\n", null);

        paxPrinterManager.printStr("结束时间：" + end + "\n", null);

        // Label and value share one line: the label has no newline, the font changes, then the
        // value ends the line.
        paxPrinterManager.printStr("支付方式：", null);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxPrinterManager.printStr("现金" + "\n", null);

        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("实收金额：", null);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxPrinterManager.printStr("￥" + ss + "元" + "\n", null);

        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("退款金额：", null);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxPrinterManager.printStr("￥" + tk + "元" + "\n", null);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);

        paxPrinterManager.printStr("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014" + "\n", null);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        paxPrinterManager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        paxPrinterManager.printStr(getString(R.string.app_web_url) + "\n", null);
        paxPrinterManager.step(100);
        paxPrinterManager.start();

    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        // The saved list position of the chosen device, or -1 if none. It indexes mAdapter, so it
        // only applies while the adapter has entries; without a valid position the user is sent to
        // the Bluetooth print settings screen.
        int position = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (position >= 0 && mAdapter.getCount() > 0) {
            BluetoothDevice bluetoothDevice = mAdapter.getItem(position);
            if (bluetoothDevice != null) {
                showLoadding();
            }

            // Called even with a null item; connectDevice(BluetoothDevice) then only hides
            // loading.
            connectDevice(bluetoothDevice);
        } else {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        }
    }

    /**
     * The start picker allows times from the fixed earliest date up to endDate, or up to now if no
     * end is set. startDate is reset to that earliest date on every open and replaced on
     * selection.
     */
    void showStartCalendar() {
        startDate = Calendar.getInstance();
        startDate.setTime(DateUtils.getDate("2016-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        if (endDate == null) {
            endDate = Calendar.getInstance();
        }

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                startDate = Calendar.getInstance();
                startDate.setTime(date);
                // The chosen time is written in the same pattern that search parses back with
                // DateUtils.getCalendar.
                tvSearchStart.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss"));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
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
     * The end picker's range runs from startDate, or the fixed earliest date if none, up to the
     * current time, because endDate is reset to now on each open before the range is set.
     */
    void showEndCalendar() {
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.setTime(DateUtils.getDate("2016-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
        endDate = Calendar.getInstance();
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                endDate = Calendar.getInstance();
                endDate.setTime(date);
                tvSearchEnd.setText(DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss"));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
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

}
