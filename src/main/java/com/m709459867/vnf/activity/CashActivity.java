/*
 * Records a cash receipt or refund for the signed-in user's shop and prints a slip for it. On
 * creation the screen loads the user's shops and keeps the first shop's id and name. Receipt and
 * refund both check the typed amount and send it to cashRefundAndReceipt as "add" or "del". On
 * success they print on the PAX printer or over a Bluetooth socket picked from the saved device
 * index, then reset the field. The Bluetooth path runs a connect task whose callback writes the
 * slip and closes the connection.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.m709459867.vnf.view.edit.EditMoneyInputFilter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：现金收款与退款
 */
public class CashActivity extends BasePrintActivity {
    /**
     * Filled in by CashActivity_ViewBinding when ButterKnife.bind runs; they stay null before
     * that.
     */
    PressImageView ivBack;
    EditText etMoney;
    PressTextView tvRefund;
    PressTextView tvReceipt;
    PressTextView tvList;

    /**
     * Read once in onCreate; its token, uname and rname feed the requests and both slip layouts.
     */
    private User loginUser;
    /**
     * Both are set only by the getShops callback, so they stay null until it succeeds and are
     * passed on as they are.
     */
    private String shopId;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        // Binding must come before initView, which uses etMoney at once.
        ButterKnife.bind(this);
        loginUser = getLoginUser();
        initView();
    }

    private void initView() {
        // setFilters replaces any filters set in the layout, so EditMoneyInputFilter is the only
        // one on the field.
        InputFilter[] filters = { new EditMoneyInputFilter() };
        etMoney.setFilters(filters );

        // The loading view stays up until the getShops callback runs, whatever the result.
        showLoadding();
        TianTaManager.getShops(loginUser.getToken(), new ICallBack() {
            @Override
            public void run(Object obj) {
                hideLoadding();
                // A null or String result leaves shopId and shopName unset and shows no message;
                // only a JSONArray result is read.
                if (obj != null && !(obj instanceof String)) {
                    JSONArray shops = (JSONArray)obj;
                    try {
                        // Only the first shop is used; an empty array or a missing key throws and
                        // shows the retry alert.
                        JSONObject shop = shops.getJSONObject(0);
                        shopId = shop.getString("shopid");
                        shopName = shop.getString("main_name");
                    } catch (Exception e) {
                        alert("门店信息加载失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * The check compares the text exactly, so only an empty field or the literal "0.00" is
     * rejected.
     */
    void refund() {
        final String money = etMoney.getText().toString();
        if (StringUtil.isEmpty(money) || money.equals("0.00")) {
            alert("请输入金额");
            return;
        }

        showLoadding();
        // "del" marks a refund; the amount goes as typed text, and the final money is captured for
        // the print call.
        TianTaManager.cashRefundAndReceipt(loginUser, shopId, "del", money, new ICallBack() {
            @Override
            public void run(Object obj) {
                hideLoadding();
                // A String result is a failure message; anything else, null included, counts as
                // success.
                if (obj instanceof String) {
                    alert(obj.toString());
                } else {
                    alert("退款成功");
                    if (Util.isPAX()) {
                        printPAXPos("退款", money, shopName, "商户");
                    } else {
                        connectDevice("退款", money);
                    }
                    // Clearing the field here does not affect printing, which uses the captured
                    // money value.
                    etMoney.setText("0.00");
                }
            }
        });
    }

    /**
     * Mirrors refund but sends "add" and prints the slip with the "交易" label.
     */
    void Receipt() {
        final String money = etMoney.getText().toString();
        if (StringUtil.isEmpty(money) || money.equals("0.00")) {
            alert("请输入金额");
            return;
        }

        showLoadding();
        TianTaManager.cashRefundAndReceipt(loginUser, shopId, "add", money, new ICallBack() {
            @Override
            public void run(Object obj) {
                hideLoadding();
                if (obj instanceof String) {
                    alert(obj.toString());
                } else {
                    alert("收款成功");
                    if (Util.isPAX()) {
                        printPAXPos("交易", money, shopName, "商户");
                    } else {
                        connectDevice("交易", money);
                    }
                    etMoney.setText("0.00");
                }
            }
        });
    }

    /**
     * The saved device index defaults to -1; with no saved index or an empty adapter the user is
     * sent to the Bluetooth settings screen instead of printing.
     */
    private void connectDevice(String type, String money) {
        int pos = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (pos < 0 || mAdapter.getCount() == 0) {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        } else {
            BluetoothDevice device = mAdapter.getItem(pos);
            // Loading is shown only for a real device; a null device reaches the other overload's
            // else branch, which just hides loading.
            if (device != null) {
                showLoadding();
            }
            connectDevice(device, type, money);
        }
    }


    /**
     * Connects only when checkBluetoothState passes and the device is non-null; the task runs
     * asynchronously and hands its callback a socket, or null when the connection failed.
     */
    private void connectDevice(BluetoothDevice device, final String type, final String money) {
        if (checkBluetoothState() && device != null) {
            ConnectBluetoothTask task = new ConnectBluetoothTask();
            task.setLoadLisneter(new ICallBack() {
                @Override
                public void run(Object obj) {
                    hideLoadding();
                    if (obj != null) {
                        BluetoothSocket socket = (BluetoothSocket) obj;
                        try {
                            // isCut is true, so print closes the task and socket after the last
                            // line.
                            print(socket, type, money, shopName, "商户", true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            alert("小票打印失败，请重试");
                            // On a write failure the task and socket are released here, because
                            // print never reached its own cleanup.
                            cancelConnectTask();
                            closeSocket();
                        }
                    } else {
                        alert("蓝牙已断开，请重试...");
                    }
                }
            });
            // Keeping the running task in mConnectTask lets cancelConnectTask stop it later.
            mConnectTask = task.execute(device);
        } else {
            hideLoadding();
        }
    }

    /**
     * Writes the slip line by line through PrintUtil on the socket's output stream, encoding text
     * as GBK. Transaction time and print time both read the current clock here, so they match to
     * within the write time. When isCut is false the socket stays open for the caller.
     */
    private void print(final BluetoothSocket socket, String type, String money, String shopName, String role, boolean isCut) throws IOException {

        //生成待打印内容
        PrintUtil util =  new PrintUtil( socket.getOutputStream(), "GBK");
        util.printAlignment(1);
        util.printLargeText("示例收银");
        util.printLine(2);
        util.printAlignment(1);
        util.printText("现金");
        util.printLine(2);
        util.printAlignment(0);
        util.printText(role + "存根             请妥善保管");
        util.printLine();
        util.printDashLine();
        util.printLine();
        util.printText("收款门店：" + shopName);
        util.printLine();
        util.printText("操作账号：" + loginUser.getUname());
        util.printLine();
        util.printText("姓    名：" + loginUser.getRname());
        util.printLine();
        util.printText("交易时间：" + DateUtils.getCurrentDateTime());
        util.printLine();
        util.printText("支付方式：");
        util.printLargeText("现金");
        util.printLine();
        util.printText(type + "金额：");
        util.printLargeText("￥" + money + "元");
        util.printLine();
        util.printDashLine();
        util.printLine();
        util.printText("打印时间：" + DateUtils.getCurrentDateTime());
        util.printLine();
        util.printText("客服电话：" + getString(R.string.app_phone));
        util.printLine();
        util.printText(getString(R.string.app_web_url));
        util.printLine(4);
        if (isCut) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * Builds the same slip on the PAX printer singleton. init runs before any setting, and start
     * runs last after all text and the step(100) call. leftIndents 96 and 168 shift the title and
     * subtitle, and 0 returns to the margin. Each fontSet call changes the size for the lines that
     * follow.
     */
    public void printPAXPos(String type, String money, String shopName, String role) {
        PAXPrinterManager manager = PAXPrinterManager.getInstance();
        manager.init();
        manager.setGray(4);
        manager.leftIndents((short) 96);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        manager.printStr("示例收银\n\n", null);
        manager.leftIndents((short) 168);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("现金\n\n", null);
        manager.leftIndents((short) 0);
        manager.printStr(role + "存根       请妥善保管\n", null);
        manager.printStr("————————————————\n", null);
        manager.printStr("收款门店：" + shopName + "\n", null);
        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("操作账号：" + loginUser.getUname() + "\n", null);
        manager.printStr("姓    名：" + loginUser.getRname() + "\n", null);
        manager.printStr("交易时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        manager.printStr("支付方式：", null);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        manager.printStr("现金\n", null);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr(type + "金额：", null);
        manager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        manager.printStr("￥" + money + "元\n", null);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("————————————————\n", null);
        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        manager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        manager.printStr(getString(R.string.app_web_url) + "\n", null);
        manager.step(100);
        manager.start();
    }

    /**
     * Passes the stored shop values, which are null if the shop load has not succeeded.
     */
    void openList() {
        CashListActivity.launch(mContext, shopId, shopName);
    }

    void back() {
        finish();
    }
}
