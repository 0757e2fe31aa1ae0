/*
 * Runs the shift-handover ("交接班") screen: it fetches the current shift's time window, loads
 * per-channel receipt totals for that window and shows them, then on "exit" closes the shift on
 * the server and prints handover slips. Two server calls run in a chain, loadData then loadDetail,
 * and fill string fields that both print paths read later. The exit flow chains three more steps:
 * get the shop name, submit the handover for starttime/endtime, then clear the saved login. After
 * that it prints on the built-in PAX printer or over Bluetooth, removes the push alias and returns
 * to LoginActivity. Each server callback treats null or a String result as failure.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.jpush.TagAliasOperatorHelper;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose display fields and cached totals are filled asynchronously. Amounts arrive in
 * cents and are held as formatted yuan strings for reuse on the printed slip.
 */
public class ExChangeActivity extends BasePrintActivity {
    @BindView(R.id.iv_back)
    PressImageView ivBack;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_wechat_re)
    TextView tvWechatRe;
    @BindView(R.id.tv_wechat_re_count)
    TextView tvWechatReCount;
    @BindView(R.id.tv_alipay_re)
    TextView tvAlipayRe;
    @BindView(R.id.tv_alipay_re_count)
    TextView tvAlipayReCount;
    @BindView(R.id.tv_total_re)
    TextView tvTotalRe;
    @BindView(R.id.tv_total_ref)
    TextView tvTotalReCount;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_alipay_gath)
    TextView tvAlipayGath;
    @BindView(R.id.tv_union)
    TextView tvUnion;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_wechat_count)
    TextView tvWechatCount;
    @BindView(R.id.tv_alipay_count)
    TextView tvAlipayCount;
    @BindView(R.id.tv_union_count)
    TextView tvUnionCount;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.exit)
    PressTextView tvExit;
    @BindView(R.id.change)
    PressTextView tvChange;
    @BindView(R.id.tv_ysf)
    TextView tvYSF;
    @BindView(R.id.tv_ysf_count)
    TextView tvYSFCount;
    @BindView(R.id.tv_ss_total)
    TextView tvSsTotal;
    @BindView(R.id.tv_ss_total_count)
    TextView tvSsTotalCount;
    @BindView(R.id.tv_ssje)
    TextView tvSsje;

    /**
     * Logged-in user from getLoginUser. Its token is sent on every server call, and its account
     * and real names are printed on the slip.
     */
    private User user;
    /**
     * Refund total in yuan as a display string, or "0.00" when the server's refund value cannot be
     * parsed. Like the fields below, it stays null until loadDetail succeeds.
     */
    private String totalRefund;
    private String wechatReceipt;//微信收款金额
    private String wechatRefund;//微信退款金额
    private String alipayReceipt;//支付宝收款金额
    private String alipayRefund;//支付宝退款金额
    private String wenum;//微信笔数
    private String alinum;//支付宝笔数
    private String starttime;//开始时间
    private String endtime;//结束时间
    private String allmoney;//交易总金额
    private String sumReceipt;//总实际收入
    private String sumRefund;//总退款
    private String ysfnum;//云闪付笔数
    private String posnum;//POS机笔数
    private String ysfReceipt;//云闪付收款
    private String posReceipt;//POS机收款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        ButterKnife.bind(this);
        loadData();

    }

    /**
     * Shows the loading indicator and keeps it up through both chained requests; only loadDetail's
     * callback hides it on the success path.
     */
    private void loadData() {
        user = getLoginUser();
        showLoadding();
        // The server returns two forms of the shift window: time1/time2 for the screen, and
        // starttime/endtime as the raw values reused for the detail query, the handover call and
        // the printed times.
        TianTaManager.getLastPrintTimeForChange(user.getToken(), new ICallBack() {
            @Override
            public void run(Object data) {
                if(data==null || data instanceof String){
                    hideLoadding();
                    alert(getString(R.string.loading_error));
                    return;
                }

                JSONObject jsonObject = (JSONObject) data;

                // Without a "time1" key nothing is shown and loadDetail is not started.
                if (jsonObject.has("time1")) {
                    try {
                        tvStart.setText(jsonObject.getString("time1"));
                        tvEnd.setText(jsonObject.getString("time2"));
                        starttime = jsonObject.getString("starttime");
                        endtime = jsonObject.getString("endtime");
                        // Called only after starttime and endtime are set, because the detail
                        // query is bounded by them.
                        loadDetail();
                    } catch (JSONException e) {
                    }
                }

            }
        });
    }

    /**
     * Fetches totals for the shift window and fills the summary views. The body expects WECHAT,
     * ALIPAY, UNIONPAY and POS objects plus allmoney and refundmoney. A missing key throws
     * JSONException, and the block ends with only the views set so far.
     */
    private void loadDetail() {
        TianTaManager.getDetailForChange(user.getToken(), starttime, endtime, new ICallBack() {
            @Override
            public void run(Object data) {
                hideLoadding();
                // On failure only the actual-amount view is set, to "￥0"; every other view keeps
                // its layout text.
                if (data == null || data instanceof String) {
                    tvSsje.setText("￥0");
                    return;
                }
                JSONObject jsonObject = (JSONObject) data;

                if (jsonObject.has("WECHAT")) {
                    try {
                        // Amounts come in cents; for example a money value of "12345" divided by
                        // 100 gives 123.45, which DoubleUtil formats for display.
                        wechatReceipt = DoubleUtil.parseTwoPointNumber(Double.parseDouble(jsonObject.getJSONObject("WECHAT").getString("money")) / 100);
                        tvWechat.setText("￥" + wechatReceipt);
                        wenum = jsonObject.getJSONObject("WECHAT").getString("num");
                        tvWechatCount.setText(wenum);
                        alinum = jsonObject.getJSONObject("ALIPAY").getString("num");
                        tvAlipayCount.setText(alinum);
                        alipayReceipt = DoubleUtil.parseTwoPointNumber(Double.parseDouble(jsonObject.getJSONObject("ALIPAY").getString("money")) / 100);
                        tvAlipayGath.setText("￥" + alipayReceipt);
                        ysfReceipt = DoubleUtil.parseTwoPointNumber(Double.parseDouble(jsonObject.getJSONObject("UNIONPAY").getString("money")) / 100);
                        posReceipt = DoubleUtil.parseTwoPointNumber(Double.parseDouble(jsonObject.getJSONObject("POS").getString("money")) / 100);

                        tvYSF.setText("￥" + ysfReceipt);
                        // The tvUnion view shows the POS amount, while tvYSF shows the UNIONPAY
                        // amount.
                        tvUnion.setText("￥" + posReceipt);

                        ysfnum = jsonObject.getJSONObject("UNIONPAY").getString("num");
                        posnum = jsonObject.getJSONObject("POS").getString("num");
                        tvUnionCount.setText("" + posnum);
                        tvYSFCount.setText(ysfnum);

                        allmoney = jsonObject.getString("allmoney");
                        tvTotal.setText("￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(allmoney) / 100));

                        String refundMoney = jsonObject.getString("refundmoney");

                        // A refundmoney value of the literal text "Array" is treated as a zero
                        // refund.
                        if (refundMoney.equals("Array")) {
                            refundMoney="0";
                        }
                        // Any other unparsable refund falls back to zero. refundMoney is reset
                        // too, so the net amount below is computed against 0.
                        try {
                            totalRefund = DoubleUtil.parseTwoPointNumber(Double.parseDouble(refundMoney)/100);
                            tvTotalRe.setText("￥" + totalRefund);
                        } catch (Exception e) {

                            refundMoney = "0";
                            totalRefund = "0.00";
                            tvTotalRe.setText("￥0.00");

                        }
                        // Transaction count is the sum of the four channel counts, e.g. 3 + 2 + 1
                        // + 0 = 6.
                        tvTotalCount.setText(Integer.parseInt(wenum) + Integer.parseInt(alinum) + Integer.parseInt(ysfnum) + Integer.parseInt(posnum) + "");

                        // Net receipts are total minus refunds, both in cents, then converted:
                        // allmoney 50000 and refundmoney 1500 give 48500 / 100 = 485.
                        sumReceipt = DoubleUtil.parseTwoPointNumber((Double.parseDouble(allmoney) - Double.parseDouble(refundMoney)) / 100);
                        tvSsTotal.setText("￥" + (sumReceipt));
                        tvSsTotalCount.setText(Integer.parseInt(wenum) + Integer.parseInt(alinum) + Integer.parseInt(ysfnum) + Integer.parseInt(posnum) + "");


                        tvSsje.setText("￥" + DoubleUtil.parseTwoPointNumber((Double.parseDouble(allmoney) - Double.parseDouble(refundMoney)) / 100));

                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.change)
    void change() {

    }

    /**
     * Asks for confirmation, then runs the handover chain. The saved login is cleared before
     * printing starts, so the user must sign in again whether or not printing succeeds.
     */
    @OnClick(R.id.exit)
    void exit() {
        new AlertDialog.Builder(mContext).setTitle("直接退出").setMessage("现在开始交班，并直接退出").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadding();
                // The shop list is needed only for the store name printed on the slip.
                TianTaManager.getShops(user.getToken(), new ICallBack() {
                    @Override
                    public void run(Object data) {
                        if(data==null){
                            return;
                        }

                        if(data instanceof  String){
                            alert(getString(R.string.loading_error));
                            return;
                        }

                        JSONArray jsonArray = (JSONArray) data;

                        try {
                            // Only the first shop in the returned array is used; its main_name
                            // becomes the printed store name.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                             String shopName = new JSONObject(jsonObject.toString()).getString("main_name");

                            // Submits the handover for the same window that loadData obtained, so
                            // starttime and endtime must already be set.
                            TianTaManager.updateChage(user.getToken(), starttime, endtime, new ICallBack() {
                                @Override
                                public void run(Object data) {
                                    hideLoadding();
                                    if (data == null) {
                                        return;
                                    }
                                    // A String result carries the server's error text, which is
                                    // shown as is.
                                    if (data instanceof String) {

                                        alert(data.toString());

                                        return;
                                    }
                                    alert("交接班成功");
                                    SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
                                    sharedPreferenceHelper.clearByKey("login_user");

                                    // PAX terminals print on their built-in printer; other devices
                                    // go through a paired Bluetooth printer.
                                    if (Util.isPAX()) {//PAX pos机
                                        PAXprint(shopName);
                                    } else {
                                        connectDevice();
                                    }

                                }

                                // Picks the printer saved under "com.device.id" from mAdapter.
                                // With no saved index or an empty list, it sends the user to the
                                // Bluetooth print settings instead.
                                private void connectDevice() {
                                    final int position = sharedPreferenceHelper.getIntValue("com.device.id", -1);
                                    // -1 is the default when no device was ever chosen, so it
                                    // fails the position >= 0 test.
                                    if (position >= 0 && mAdapter.getCount() > 0) {
                                        BluetoothDevice device = mAdapter.getItem(position);
                                        if (device != null) {
                                            // The indicator is shown only for a non-null device,
                                            // because the overload below hides it again and
                                            // returns on null.
                                            showLoadding();
                                        }
                                        connectDevice(device);
                                    } else {
                                        alert("请选择打印设备");
                                        startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
                                    }
                                }


                                // Connects asynchronously. The callback receives a BluetoothSocket
                                // on success or null when the connection failed.
                                private void connectDevice(BluetoothDevice device) {
                                    if (!checkBluetoothState() || device == null) {
                                        hideLoadding();
                                        return;
                                    }
                                    ConnectBluetoothTask connectBluetoothTask = new ConnectBluetoothTask();
                                    connectBluetoothTask.setLoadLisneter(new ICallBack() {
                                        @Override
                                        public void run(Object data) {
                                            hideLoadding();
                                            if (data != null) {

                                                BluetoothSocket socket = (BluetoothSocket) data;

                                                try {
                                                    // The print type chooses the copies: "sh" gives the
                                                    // merchant copy, "kh" the customer copy, and "sk"
                                                    // both. Any other value prints nothing, but logout
                                                    // still proceeds.
                                                    if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sh")) {
                                                        print(socket, shopName, "商户", true);
                                                    } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("kh")) {
                                                        print(socket, shopName, "客户", true);
                                                    } else if(sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sk")){
                                                        // The first slip passes autoDismiss false so the
                                                        // socket stays open for the second. The 3-second
                                                        // pause separates the two slips on the same
                                                        // connection.
                                                        print(socket, shopName, "商户", false);
                                                        Thread.sleep(3000);
                                                        print(socket, shopName, "客户", true);
                                                    }

                                                    // Deletes the push alias, using sequence number 5,
                                                    // so the logged-out device stops getting this user's
                                                    // pushes.
                                                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                                                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                                                    tagAliasBean.isAliasAction = true;
                                                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 5, tagAliasBean);

                                                    // Returns to login only after printing finished
                                                    // without an exception.
                                                    finish();
                                                    startActivity(new Intent(mContext, LoginActivity.class));


                                                } catch (IOException | InterruptedException e) {
                                                    // On a print or sleep failure the task and socket
                                                    // are released and the user can retry; the screen
                                                    // stays open.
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
                                    // The running task is kept in mConnectTask, which
                                    // cancelConnectTask refers to when releasing the connection.
                                    mConnectTask = connectBluetoothTask.execute(device);
                                }
                            });


                        } catch (JSONException e) {

                            // A JSONException here means the shop list lacked an object at index 0
                            // or a main_name key, so the handover was never submitted.
                            alert("交接班失败，请重试");

                        }
                    }
                });
            }
        }).setNegativeButton("取消", null).create().show();

    }


    /**
     * Writes one handover slip to the Bluetooth printer as a sequence of text and layout commands.
     * It reads the cached fields, so loadDetail must have succeeded first. When autoDismiss is
     * true, it ends the connection after the last line.
     */
    private void print(BluetoothSocket socket, String shopName, String role, boolean autoDismiss) throws IOException {
        // GBK encoding is used so the Chinese text reaches the printer as double-byte characters.
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(), "GBK");

        printUtil.printAlignment(1);
        printUtil.printLargeText("云帆收银");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText( "交接班");
        printUtil.printLine(2);
        printUtil.printAlignment(0);
        // role is "商户" or "客户", which marks whose copy this slip is.
        printUtil.printText(role + "存根             请妥善保管");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("收款门店：" + shopName);
        printUtil.printLine();
        printUtil.printText("操作账号：" + user.getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + user.getRname());
        printUtil.printLine();
        // The raw starttime is parsed and reformatted as yyyy-MM-dd HH:mm:ss for the slip.
        printUtil.printText("开始时间：" + DateUtils.getFormatDateTime(DateUtils.getDate(starttime), "yyyy-MM-dd HH:mm:ss"));
        printUtil.printLine();
        printUtil.printText("结束时间：" + DateUtils.getFormatDateTime(DateUtils.getDate(endtime), "yyyy-MM-dd HH:mm:ss"));
        printUtil.printLine(2);
        printUtil.printText("支付宝收款：￥" + alipayReceipt);
        printUtil.printLine();
        printUtil.printText("支付宝笔数：" + alinum);
        printUtil.printLine(2);
        printUtil.printText("微信收款：￥" + wechatReceipt);
        printUtil.printLine();
        printUtil.printText("微信笔数：" + wenum);
        printUtil.printLine(2);
        // POS receipts have no line of their own on the slip, but the POS count is still added
        // into the total count below.
        printUtil.printText("云闪付收款：￥" + ysfReceipt);
        printUtil.printLine();
        printUtil.printText("云闪付笔数：" + ysfnum);
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        // Total amount is recomputed from allmoney in cents rather than read from a cached string.
        printUtil.printText("交易总金额：￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(allmoney) / 100));

        printUtil.printLine();
        printUtil.printText("退款总金额：￥" + totalRefund);
        printUtil.printLine();
        printUtil.printText("实收总金额：￥" + sumReceipt);
        printUtil.printLine();
        // If any count is null or not a number, the total count line prints 0 instead of failing
        // the slip.
        try {
            printUtil.printText("合计总笔数：" + (Integer.parseInt(alinum) + Integer.parseInt(wenum) + Integer.parseInt(ysfnum) + Integer.parseInt(posnum)));
        } catch (Exception e) {
            printUtil.printText("合计总笔数：0");
        }
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        printUtil.printLine(4);
        // Closing here lets single-copy prints release the printer. For the "sk" case it frees the
        // connection only after the second copy.
        if (autoDismiss) {
            cancelConnectTask();
            closeSocket();
        }


    }

    /**
     * PAX终端调取打印机
     *
     * @param shopName
     */
    public void PAXprint(String shopName) {
        /** 打印票据 */
        if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sh")) {
            // Same copy selection as the Bluetooth path, but the two "sk" copies go out back to
            // back with no pause.
            printPAXPos("商户", shopName);
        } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("kh")) {
            printPAXPos("客户", shopName);
        } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sk")) {
            printPAXPos("商户", shopName);
            printPAXPos("客户", shopName);
        }
        // PAX printing is synchronous from this method's view, so the indicator is hidden right
        // after printing.
        hideLoadding();

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 5, tagAliasBean);

        // This path matches the Bluetooth path's ending: alias removal, then closing this screen
        // and opening login.
        finish();
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * Builds one slip on the PAX printer with the same content as print. Lines are queued with
     * printStr, and nothing is printed until start is called at the end.
     */
    public void printPAXPos(String role, String shopName) {
        PAXPrinterManager manager = PAXPrinterManager.getInstance();
        // init is called before every slip, so the settings below must be applied again each time.
        manager.init();
        manager.setGray(4);                               //设置打印灰度
        // Different left indents roughly center the large title and the subtitle. The indent is
        // reset to 0 before the body.
        manager.leftIndents((short) 96); //设置打印的起始位置
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);                 //字体设置
        manager.printStr("云帆收银\n\n", null);
        manager.leftIndents((short) 156); //设置打印的起始位置
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);                 //字体设置
        manager.printStr("交接班\n\n", null);
        manager.leftIndents((short) 0); //设置打印的起始位置


        // Each printStr carries its own "\n"; a string without one would run into the next line.
        manager.printStr(role + "存根       请妥善保管\n", null);
        manager.printStr("————————————————\n", null);
        manager.printStr("收款门店：" + shopName + "\n", null);

        // The body uses a narrower ASCII font than the header while keeping the same size for
        // Chinese characters.
        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);                 //字体设置
        manager.printStr("操作账号：" + user.getUname() + "\n", null);
        manager.printStr("姓    名：" + user.getRname() + "\n", null);
        manager.printStr("开始时间：" + DateUtils.getFormatDateTime(DateUtils.getDate(starttime), "yyyy-MM-dd HH:mm:ss") + "\n", null);
        manager.printStr("结束时间：" + DateUtils.getFormatDateTime(DateUtils.getDate(endtime), "yyyy-MM-dd HH:mm:ss") + "\n\n", null);

        manager.printStr("支付宝收款：￥" + alipayReceipt + "\n", null);
        manager.printStr("支付宝笔数：" + alinum + "\n\n", null);
        manager.printStr("微信收款：￥" + wechatReceipt + "\n", null);
        manager.printStr("微信笔数：" + wenum + "\n\n", null);
        manager.printStr("云闪付收款：￥" + ysfReceipt + "\n", null);
        manager.printStr("云闪付笔数：" + ysfnum + "\n\n", null);

        manager.printStr("————————————————\n", null);
        // As on the Bluetooth slip, the total amount is recomputed from allmoney in cents, e.g.
        // 50000 gives 500.
        manager.printStr("交易总金额：￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(allmoney) / 100) + "\n", null);
        manager.printStr("退款总金额：￥" + totalRefund + "\n", null);
        manager.printStr("实收总金额：￥" + sumReceipt + "\n", null);

        // Falls back to printing 0 when any of the four counts cannot be parsed.
        try {
            manager.printStr("合计总笔数：" + (Integer.parseInt(alinum) + Integer.parseInt(wenum) + Integer.parseInt(ysfnum) + Integer.parseInt(posnum)) + "\n", null);
        } catch (Exception e) {
            manager.printStr("合计总笔数：0\n", null);
        }
        manager.printStr("————————————————\n", null);
        manager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        manager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        manager.printStr(getString(R.string.app_web_url) + "\n", null);
        //走纸
        manager.step(100);
        //开始打印
        manager.start();
    }
}
