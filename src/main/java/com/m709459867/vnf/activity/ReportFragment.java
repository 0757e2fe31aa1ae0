/*
 * Shows a sales report for a time window: overall amount, net income, order and refund counts, and
 * per-channel figures for the WECHAT, ALIPAY, POS and UNIONPAY keys. The start and end TextViews
 * hold the window as text. The calendar, yesterday and tomorrow handlers rewrite that text and
 * call loadData. loadData parses the text to epoch seconds, asks TianTaManager.getDetailForChange
 * for totals and fills the TextViews from the JSON reply. Printing reads the figures back from
 * those TextViews, so the receipt shows what is on screen. PAX terminals print through
 * PAXPrinterManager; other devices connect to a saved Bluetooth printer in an AsyncTask, and
 * onStop releases that task and its socket.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseFragment;
import com.m709459867.vnf.adapter.DeviceListAdapter;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.BluetoothUtil;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DispUtil;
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
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which sets the bound
     * view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_cal)
    PressImageView ivCal;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_income_money)
    TextView tvIncomeMoney;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_refund_num)
    TextView tvRefundNum;
    @BindView(R.id.tv_refund_fee)
    TextView tvRefundFee;

    @BindView(R.id.tv_we_order_num)
    TextView tvWeOrderNum;
    @BindView(R.id.tv_we_fee)
    TextView tvWeFee;
    @BindView(R.id.tv_we_other)
    TextView tvWeOther;
    @BindView(R.id.tv_ali_order_num)
    TextView tvAliOrderNum;
    @BindView(R.id.tv_ali_fee)
    TextView tvAliFee;
    @BindView(R.id.tv_ali_other)
    TextView tvAliOther;
    @BindView(R.id.tv_pos_order_num)
    TextView tvPosOrderNum;
    @BindView(R.id.tv_pos_fee)
    TextView tvPosFee;
    @BindView(R.id.tv_pos_other)
    TextView tvPosOther;
    @BindView(R.id.tv_ysf_order_num)
    TextView tvYsfOrderNum;
    @BindView(R.id.tv_ysf_fee)
    TextView tvYsfFee;
    @BindView(R.id.tv_ysf_other)
    TextView tvYsfOther;
    @BindView(R.id.tv_ysq)
    PressTextView tvYsq;
    @BindView(R.id.tv_print)
    PressTextView tvPrint;
    @BindView(R.id.tv_start)
    TextView tvSearchStart;
    @BindView(R.id.tv_end)
    TextView tvSearchEnd;
    @BindView(R.id.tv_titile1)
    TextView tvTitile1;
    @BindView(R.id.tv_titile2)
    TextView tvTitile2;
    @BindView(R.id.tv_yesterday)
    TextView tvYesterday;
    @BindView(R.id.tv_tomorrow)
    TextView tvTomorrow;

    /**
     * Socket handed over by the connect task's callback; closeSocket closes it after a print and
     * when the fragment stops.
     */
    private BluetoothSocket mSocket;//蓝牙打印机
    /**
     * The running connect task, kept so cancelConnectTask can interrupt it on stop or after a
     * failed print.
     */
    private AsyncTask mConnectTask;
    /**
     * Paired Bluetooth devices, loaded once in onCreateView; the saved "com.device.id" preference
     * is an index into this list.
     */
    private DeviceListAdapter mAdapter;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Reloaded from preferences on each loadData call, so the request always uses the token stored
     * at that moment.
     */
    private User loginUser;
    /**
     * The selected day as DateUtils formats it; yesterday and tomorrow step from this value, not
     * from the start and end text.
     */
    String selSearchDate;
    // 日期
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The layout is inflated only after display scaling is adjusted, so the report views are
        // sized under that setting.
        DispUtil.disabledDisplayDpiChange(getResources());
        View rootView = inflater.inflate(R.layout.tab02, container, false);
        mContext = getContext();
        changeStatusBarColor(R.color.blue);
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        // Views must be bound before any of them is read; the null check below covers a layout
        // that lacks these ids.
        unbinder = ButterKnife.bind(this, rootView);
        selSearchDate = DateUtils.getCurrentDate();

        // With no bound report views there is nothing to fill, so no request is made and no device
        // list is built.
        if (tvToday == null) {
            return rootView;
        }
        tvToday.setText(selSearchDate + "(今天)");
        // The default window spans the whole current day, from 00:00:00 to 23:59:59, in the format
        // loadData parses.
        tvSearchStart.setText(DateUtils.getCurrentDate() + " 00:00:00");
        tvSearchEnd.setText(DateUtils.getCurrentDate() + " 23:59:59");

        loadData();
        // The adapter starts empty and gets the paired devices only when Bluetooth is on. If it
        // stays empty, printing sends the user to the printer settings screen.
        List<BluetoothDevice> devices = BluetoothUtil.getPairedDevices();
        mAdapter = new DeviceListAdapter(this.mContext, -1);
        mAdapter.clear();
        if (BluetoothUtil.isBluetoothOn()) {
            // 加载目前配对设备.
            mAdapter.addAll(devices);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        // Any pending connection is cancelled before the socket is closed, so each print after the
        // fragment returns opens a new connection.
        cancelConnectTask();
        closeSocket();
        super.onStop();
    }

    protected void closeSocket() {
        if (this.mSocket != null) {
            try {
                // If close fails, the reference is dropped; otherwise mSocket stays set until the
                // next connection replaces it.
                this.mSocket.close();
            } catch (IOException e) {
                this.mSocket = null;
                e.printStackTrace();
            }
        }
    }

    protected void cancelConnectTask() {
        if (mConnectTask != null) {
            mConnectTask.cancel(true);
            mConnectTask = null;
        }
    }

    /**
     * 检测蓝牙是否打开
     */
    public boolean checkBluetoothState() {
        // Returns true only if Bluetooth is already on. Otherwise it asks for Bluetooth to be
        // turned on and returns false, so the caller stops and the user must start the print
        // again.
        if (BluetoothUtil.isBluetoothOn()) {
            return true;
        } else {
            BluetoothUtil.openBluetooth(getActivity());
        }
        return false;
    }

    private void loadData() {
        // Shows the loading indicator; the callback below hides it first on every outcome.
        showLoadding();
        loginUser = (User) sharedPreferenceHelper.getObj("login_user");

        String starts = tvSearchStart.getText().toString();
        String ends = tvSearchEnd.getText().toString();
        // This pattern must match every text written into the start and end views: the day
        // handlers, the pickers and onCreateView all use yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = formatter.parse(starts);
            endDate = formatter.parse(ends);

        } catch (ParseException e) {

        }
        // getTime gives milliseconds since the epoch, for example 1700000000000 for one instant.
        long start = startDate.getTime();
        long end = endDate.getTime();
        String startStr = start + "";
        String endStr = end + "";
        // substring(0, 10) keeps the first ten digits, which turns milliseconds into seconds as
        // long as the value has thirteen digits: 1700000000000 becomes "1700000000".
        TianTaManager.getDetailForChange(loginUser.getToken(), startStr.substring(0, 10), endStr.substring(0, 10), new ICallBack() {
            @Override
            public void run(Object obj) {
                hideLoadding();
                // The reply may arrive after the view is destroyed, when unbinding has nulled the
                // fields; then nothing is updated.
                if (tvOrderMoney == null) {
                    return;
                }
                // A null or String result means the request failed, so only the error alert is
                // shown.
                if (obj == null || obj instanceof String) {
                    alert(getString(R.string.loading_error));
                    return;
                }
                JSONObject json = (JSONObject) obj;
                try {
                    // Amounts arrive in cents and are divided by 100 for display, for example
                    // allmoney 12345 shows as 123.45.
                    Double allMoney = json.getDouble("allmoney");
                    if (allMoney != null && tvOrderMoney != null) {
                        tvOrderMoney.setText(DoubleUtil.parseTwoPointNumber(allMoney / 100.0));

                    }
                    double realMoney = json.getDouble("realmoney") / 100.0;
                    tvIncomeMoney.setText(DoubleUtil.parseTwoPointNumber(realMoney));
                    String sum_num = json.getString("sum_num");
                    tvOrderNum.setText(sum_num);
                    Double refundMoney = json.getDouble("refundmoney") / 100.0;
                    tvRefundFee.setText(DoubleUtil.parseTwoPointNumber(refundMoney));
                    // The refund count shown is the sum of refundnum over the four channel
                    // objects, for example 1 + 0 + 2 + 0 gives "3".
                    int aliRefundnum = json.getJSONObject("ALIPAY").getInt("refundnum");
                    int weRefundnum = json.getJSONObject("WECHAT").getInt("refundnum");
                    int ysfRefundnum = json.getJSONObject("UNIONPAY").getInt("refundnum");
                    int posRefundnum = json.getJSONObject("POS").getInt("refundnum");
                    tvRefundNum.setText(aliRefundnum + weRefundnum + ysfRefundnum + posRefundnum + "");

                    String we_num = json.getJSONObject("WECHAT").getString("num");
                    tvWeOrderNum.setText(we_num);
                    Double we_monery = json.getJSONObject("WECHAT").getDouble("money") / 100.0;
                    tvWeFee.setText(DoubleUtil.parseTwoPointNumber(we_monery));
                    Double we_refundmoney = json.getJSONObject("WECHAT").getDouble("refundmoney") / 100.0;
                    // The third column of each channel row is net money: money minus refundmoney,
                    // for example 500.00 − 20.00 gives 480.00.
                    tvWeOther.setText(DoubleUtil.parseTwoPointNumber(we_monery - we_refundmoney));

                    String al_num = json.getJSONObject("ALIPAY").getString("num");
                    tvAliOrderNum.setText(al_num);
                    Double al_monery = json.getJSONObject("ALIPAY").getDouble("money") / 100.0;
                    tvAliFee.setText(DoubleUtil.parseTwoPointNumber(al_monery));
                    Double al_refundmoney = json.getJSONObject("ALIPAY").getDouble("refundmoney") / 100.0;
                    tvAliOther.setText(DoubleUtil.parseTwoPointNumber(al_monery - al_refundmoney));

                    String pos_num = json.getJSONObject("POS").getString("num");
                    tvPosOrderNum.setText(pos_num);
                    // POS money is kept in cents here and divided by 100 each time it is used
                    // below.
                    Double pos_monery = json.getJSONObject("POS").getDouble("money");
                    tvPosFee.setText(DoubleUtil.parseTwoPointNumber(pos_monery / 100.0));
                    Double pos_refundmoney = json.getJSONObject("POS").getDouble("refundmoney") / 100.0;
                    tvPosOther.setText(DoubleUtil.parseTwoPointNumber(pos_monery / 100.0 - pos_refundmoney));

                    String ysf_num = json.getJSONObject("UNIONPAY").getString("num");
                    tvYsfOrderNum.setText(ysf_num);
                    Double ysf_monery = json.getJSONObject("UNIONPAY").getDouble("money") / 100.0;
                    tvYsfFee.setText(DoubleUtil.parseTwoPointNumber(ysf_monery));
                    Double ysf_refundmoney = json.getJSONObject("UNIONPAY").getDouble("refundmoney") / 100.0;
                    tvYsfOther.setText(DoubleUtil.parseTwoPointNumber(ysf_monery - ysf_refundmoney));

                } catch (JSONException e) {
                    alert(getString(R.string.loading_error));
                }
            }
        });
    }

    @OnClick(R.id.iv_cal)
    void showCalendar() {
        // A date-only picker: the setType flags enable year, month and day and hide hour, minute
        // and second.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selSearchDate = DateUtils.getFormatDate(date);
                // A difference of zero from the current date adds the "today" marker to the
                // heading.
                int diff = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
                if (diff == 0) {
                    tvToday.setText(selSearchDate + "(今天)");
                } else {
                    tvToday.setText(selSearchDate);
                }
                // Picking a day replaces any custom start and end times with that whole day and
                // reloads at once.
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

    @OnClick(R.id.tv_yesterday)
    void goYesterday() {
        // Steps one day back from selSearchDate, so custom times set with the start or end pickers
        // are discarded.
        Date date = DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), -1);
        selSearchDate = DateUtils.getFormatDate(date);
        int diff = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (diff == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }
        tvSearchStart.setText(selSearchDate + " 00:00:00");
        tvSearchEnd.setText(selSearchDate + " 23:59:59");
        loadData();
    }

    @OnClick(R.id.tv_tomorrow)
    void goTomorrow() {
        // Steps one day forward. No bound stops it at today, so future days are requested the same
        // way.
        Date date = DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), 1);
        selSearchDate = DateUtils.getFormatDate(date);
        int diff = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (diff == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }
        tvSearchStart.setText(selSearchDate + " 00:00:00");
        tvSearchEnd.setText(selSearchDate + " 23:59:59");
        loadData();
    }

    @OnClick(R.id.tv_start)
    void showStartCalendar() {
        // The start picker's lower bound is always reset to the start of 2016. Its upper bound is
        // the end chosen before, or now if none was chosen.
        startDate = Calendar.getInstance();
        startDate.setTime(DateUtils.getDate("2016-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        if (endDate == null) {
            endDate = Calendar.getInstance();
        }
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Choosing only rewrites the start text. The report reloads when the search button
                // is pressed.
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

    @OnClick(R.id.tv_end)
    void showEndCalendar() {
        // The end picker's lower bound is the start chosen before, or the start of 2016 if none.
        // Its upper bound is reset to now on each opening, so the end cannot be set in the future.
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.setTime(DateUtils.getDate("2016-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
        }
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

    @OnClick(R.id.tv_ysq)
    void search() {
        String starts = tvSearchStart.getText().toString();
        String end = tvSearchEnd.getText().toString();
        // If the start text contains 选择 ("choose"), it asks for a start time instead, since
        // loadData must parse that text as a date-time.
        if (starts.contains("选择")) {
            alert("请选择开始时间");
            return;
        }
        loadData();
    }

    @OnClick(R.id.tv_ygsk)
    void openPrepayment() {
        // Passes the window as raw display text, in the same yyyy-MM-dd HH:mm:ss form used here.
        String start = tvSearchStart.getText().toString();
        String end = tvSearchEnd.getText().toString();
        ReportPrepaymentActivity.launch(mContext, start, end);
    }

    @OnClick(R.id.tv_print)
    void print() {
        // PAX terminals print through their built-in printer. Other devices go through the saved
        // Bluetooth printer.
        if (Util.isPAX()) {
            printPAXPos("商户");
        } else {
            connectDevice();
        }
    }

    public void connectDevice(BluetoothDevice device) {
        // On both failure paths the indicator shown by connectDevice() is hidden here, because no
        // callback will run to hide it.
        if (!checkBluetoothState() || device == null) {
            hideLoadding();
            return;
        }
        ConnectBluetoothTask task = new ConnectBluetoothTask();
        task.setLoadLisneter(new ICallBack() {
            @Override
            public void run(Object object) {
                hideLoadding();
                // A non-null result is the connected socket. It is stored in mSocket before
                // printing so that closeSocket can release it.
                if (object != null) {
                    BluetoothSocket socket = (BluetoothSocket) object;
                    mSocket = socket;
                    try {
                        print(socket, "商户", true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        cancelConnectTask();
                        closeSocket();
                        alert("小票打印失败，请重试");
                    }
                } else {
                    alert("蓝牙已断开，请重试...");
                }
            }
        });
        // The task is kept so onStop or a failed print can cancel it.
        mConnectTask = task.execute(device);
    }

    protected User getLoginUser() {
        // Reads the stored user on each call. If none is stored, it returns a blank User with an
        // empty token, so the print code always gets an object.
        SharedPreferenceHelper sh = new SharedPreferenceHelper(mContext);
        User u = (User) sh.getObj("login_user");
        if (u == null) {
            u = new User();
            u.setToken("");
        }
        return u;
    }

    private void print(BluetoothSocket socket, String printTag, boolean isCloseOnPrint) throws IOException {
        OutputStream output = socket.getOutputStream();
        // Text is encoded as GBK so the printer gets Chinese characters in a byte form it can
        // print.
        PrintUtil printUtil = new PrintUtil(output, "GBK");
        printUtil.printAlignment(1);
        printUtil.printLargeText("示例收银");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("报表");
        printUtil.printLine(2);
        printUtil.printAlignment(0);
        printUtil.printText(printTag + "存根             请妥善保管");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        User u = getLoginUser();
        // For stage "10" or "12" the store name is getCompanys(). For other stages it is
        // getCompany(), unless that is empty, in which case getCompanys() is used.
        String storeName = (u.getStage().equals("10") ||
                u.getStage().equals("12")) ? u.getCompanys() :
                StringUtil.isEmpty(u.getCompany()) ? u.getCompanys() : u.getCompany();
        printUtil.printText("收款门店：" + storeName);
        printUtil.printLine();
        printUtil.printText("操作账号：" + u.getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + u.getRname());
        printUtil.printLine();
        printUtil.printText("开始时间：" + tvSearchStart.getText().toString());
        printUtil.printLine();
        printUtil.printText("结束时间：" + tvSearchEnd.getText().toString());
        printUtil.printLine(2);

        // Figures come from the TextViews, so the receipt repeats the last loaded report even if
        // the window text was edited afterwards.
        printUtil.printText("支付宝收款：￥" + tvAliFee.getText().toString());
        printUtil.printLine();
        printUtil.printText("支付宝笔数：" + tvAliOrderNum.getText().toString());
        printUtil.printLine();

        printUtil.printText("微信收款：￥" + tvWeFee.getText().toString());
        printUtil.printLine();
        printUtil.printText("微信笔数：" + tvWeOrderNum.getText().toString());
        printUtil.printLine(2);

        printUtil.printText("云闪付：￥" + tvYsfFee.getText().toString());
        printUtil.printLine();
        printUtil.printText("云闪付笔数：" + tvYsfOrderNum.getText().toString());
        printUtil.printLine();

        printUtil.printText("POS刷卡：￥" + tvPosFee.getText().toString());
        printUtil.printLine();
        printUtil.printText("刷卡笔数：" + tvPosOrderNum.getText().toString());
        printUtil.printLine();

        printUtil.printDashLine();
        printUtil.printText("交易总金额：￥" + tvOrderMoney.getText().toString());
        printUtil.printLine();
        printUtil.printText("退款总金额：￥" + tvRefundFee.getText().toString());
        printUtil.printLine();
        printUtil.printText("实收总金额：￥" + tvIncomeMoney.getText().toString());
        printUtil.printLine();
        printUtil.printText("合计总笔数：" + tvOrderNum.getText());
        printUtil.printLine();

        printUtil.printDashLine();

        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));

        printUtil.printLine(4);//加几个换行，防止信息被切掉
        // If set, the task and socket are released right after the last line is written.
        if (isCloseOnPrint) {
            cancelConnectTask();
            closeSocket();
        }
    }

    public void printPAXPos(String printTag) {
        PAXPrinterManager paxPrinterManager = PAXPrinterManager.getInstance();
        // The printer is set up first: init, gray level, indent and font. Text is then queued with
        // printStr, and printing runs when start() is called at the end.
        paxPrinterManager.init();
        paxPrinterManager.setGray(4);
        paxPrinterManager.leftIndents((short) 96);
        // The title uses the larger font with its own indent; the indent is reset to 0 for the
        // body lines.
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxPrinterManager.printStr("示例收银\n\n", null);
        paxPrinterManager.leftIndents((short) 168);
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("报表\n\n", null);
        paxPrinterManager.leftIndents((short) 0);
        paxPrinterManager.printStr(printTag + "存根       请妥善保管" + "\n", null);
        paxPrinterManager.printStr("————————————————" + "\n", null);


        User u = getLoginUser();
        // Uses the same store-name rule as the Bluetooth receipt, so both printers show the same
        // name.
        String storeName = (u.getStage().equals("10") ||
                u.getStage().equals("12")) ? u.getCompanys() :
                StringUtil.isEmpty(u.getCompany()) ? u.getCompanys() : u.getCompany();
        paxPrinterManager.printStr("收款门店：" + storeName + "\n", null);

        // The body lines switch to the narrower ASCII font for the rest of the receipt.
        paxPrinterManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("操作账号：" + u.getUname() + "\n", null);
        paxPrinterManager.printStr("姓    名：" + u.getRname() + "\n", null);
        paxPrinterManager.printStr("开始时间：" + tvSearchStart.getText().toString() + "\n", null);
        paxPrinterManager.printStr("结束时间：" + tvSearchEnd.getText().toString() + "\n\n", null);

        paxPrinterManager.printStr("支付宝收款：￥" + tvAliFee.getText().toString() + "\n", null);
        paxPrinterManager.printStr("支付宝笔数：" + tvAliOrderNum.getText().toString() + "\n", null);

        paxPrinterManager.printStr("微信收款：￥" + tvWeFee.getText().toString() + "\n", null);
        paxPrinterManager.printStr("微信笔数：" + tvWeOrderNum.getText().toString() + "\n\n", null);

        paxPrinterManager.printStr("云闪付：￥" + tvYsfFee.getText().toString() + "\n", null);
        paxPrinterManager.printStr("云闪付笔数：" + tvYsfOrderNum.getText().toString() + "\n", null);

        paxPrinterManager.printStr("POS刷卡：￥" + tvPosFee.getText().toString() + "\n", null);
        paxPrinterManager.printStr("刷卡笔数：" + tvPosOrderNum.getText().toString() + "\n", null);

        paxPrinterManager.printStr("————————————————" + "\n", null);

        paxPrinterManager.printStr("交易总金额：￥" + tvOrderMoney.getText().toString() + "\n", null);
        paxPrinterManager.printStr("退款总金额：￥" + tvRefundFee.getText().toString() + "\n", null);
        paxPrinterManager.printStr("实收总金额：￥" + tvIncomeMoney.getText().toString() + "\n", null);
        paxPrinterManager.printStr("合计总笔数：" + tvOrderNum.getText() + "\n", null);

        paxPrinterManager.printStr("————————————————" + "\n", null);

        paxPrinterManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxPrinterManager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        paxPrinterManager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        paxPrinterManager.printStr(getString(R.string.app_web_url) + "\n", null);
        // Adds blank feed after the last line and then starts the print job.
        paxPrinterManager.step(100);
        paxPrinterManager.start();
    }

    /**
     * 连接已选的蓝牙打印设备并打印
     */
    private void connectDevice() {
        // The saved value is a position in mAdapter, which was filled from the paired devices in
        // their list order when the view was created. A missing index or an empty list sends the
        // user to the printer settings screen.
        int pos = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (pos < 0 || mAdapter.getCount() <= 0) {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
            return;
        }
        BluetoothDevice device = mAdapter.getItem(pos);
        // The indicator is shown only when a device was found; connectDevice(device) hides it
        // again on any early return.
        if (device != null) {
            showLoadding();
        }
        connectDevice(device);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. That is why the loadData callback checks for null views
        // before updating them.
        unbinder.unbind();
    }
}
