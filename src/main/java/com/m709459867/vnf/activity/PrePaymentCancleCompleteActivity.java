/*
 * Screen that cancels a pre-authorization (a deposit hold) for the order passed in by intent, then
 * prints a cancellation receipt. onCreate loads the PayModel and the isPOS flag from the intent.
 * The save button runs next(), which requires a non-empty password and hands off to revoke().
 * revoke() sends the request either to a POS terminal through PosUtil or to the server through
 * TianTaManager. On server success it prints, using the PAX printer on PAX hardware and a
 * Bluetooth socket otherwise. The payModel loaded in onCreate feeds every request and both receipt
 * layouts, and the saved printtype value decides which copies are printed.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.ContentForAuth1;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.SXFPayModel;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PosUtil;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;

public class PrePaymentCancleCompleteActivity extends BasePrintActivity {
    /**
     * Intent extra key under which the caller passes the Serializable PayModel of the order to
     * cancel; onCreate reads it only when present.
     */
    public static final String KEY_PAYMONDEL = "com.m709459867.vnf.activity.PrePaymentCancleCompleteActivity.paymondel";
    private PayModel payModel;
    PressImageView ivBack;
    TextView tvMoney;
    TextView tvOrder;
    TextView tvPayTime;

    PressTextView tvSave;

    EditText etPwd;

    private SharedPreferenceHelper sharedPreferenceHelper;


    /**
     * Bound by the view binding to the back icon's click.
     */
    void back() {
        finish();
    }

    /**
     * Bound to the save button. It only checks that the refund password is non-empty; the order
     * number always comes from payModel, so a PayModel extra must have been supplied.
     */
    void next() {
        String pwd = etPwd.getText().toString();
        if (StringUtil.isEmpty(pwd)) {
            alert("请输入退款密码");
            return;
        }
        revoke(payModel.getOut_trade_no(), pwd);


    }

    /**
     * Intent extra key for the POS-mode flag; when absent, isPOS keeps its default false.
     */
    static final String KEY_IS_POS = "com.m709459867.vnf.activity.PrePaymentCancleActivity.isPos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment_cancle_complete);
        ButterKnife.bind(this);
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        // Fills the order number, pay time and amount labels; the amount comes from
        // getDoubleMoney100 and is shown after a yuan sign.
        if (getIntent().hasExtra(KEY_PAYMONDEL)) {
            payModel = (PayModel) getIntent().getSerializableExtra(KEY_PAYMONDEL);
            tvOrder.setText(payModel.getOut_trade_no());
            tvPayTime.setText(payModel.getPay_date());
            tvMoney.setText("￥" + payModel.getDoubleMoney100());

        }

        if (getIntent().hasExtra(KEY_IS_POS)) {
            isPOS = getIntent().getBooleanExtra(KEY_IS_POS, false);
        }
    }

    /**
     * Picks the route in revoke(): true sends the request to the POS terminal through
     * posPrepaymentRevoke, false sends it to the server with the password.
     */
    private boolean isPOS;

    /**
     * The loading indicator shown here is hidden in each route's callback. orderid and pwd are
     * used only on the server route; the POS route reads the order number from payModel and takes
     * no password.
     */
    private void revoke(final String orderid, final String pwd) {
        showLoadding();

        if (isPOS) {
            posPrepaymentRevoke(payModel.getOut_trade_no());
        } else {
            TianTaManager.preauthReverse(getLoginUser().getToken(), orderid, pwd, new ICallBack() {
                @Override
                public void run(Object res) {
                    hideLoadding();
                    // A String result is shown as a message in a dialog; any other result is
                    // treated as a ContentForAuth1 and judged by its sub_code.
                    if (res instanceof String) {
                        try {
                            new AlertDialog.Builder(mContext).setTitle("提示").setMessage(res.toString()).setPositiveButton("好的", null).setCancelable(false).create().show();
                        } catch (Exception e) {

                        }

                    } else {
                        String code = ((ContentForAuth1) res).getSub_code();
                        if (code.equals("SUCCESS")) {
                            // Printing is on unless the stored isprint setting is something other
                            // than 1; a missing setting counts as 1. Printing starts before the
                            // success dialog, and that dialog's button closes the screen.
                            if (sharedPreferenceHelper.getIntValue("com.m709459867.vnf.isprint", 1) == 1) {
                                if (Util.isPAX()) {
                                    printPAX();
                                } else {
                                    connectDevice();
                                }
                            }
                            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("预授权撤销成功").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCancelable(false).create().show();
                        }


                    }

                }
            });
        }
    }

    public void posPrepaymentRevoke(String orderid) {

        // Builds the POS request: fixed package, industry and product ids, trade kind
        // pre_authorization with the revoke pre-type, and the amount from payModel.
        SXFPayModel sxfPayModel = new SXFPayModel();
        sxfPayModel.setPackageName("com.m709459867.vnf");
        sxfPayModel.setIndustryId("81181268");
        sxfPayModel.setProductId("33326512");
        sxfPayModel.setOrderId(orderid);
        sxfPayModel.setTradeKind("pre_authorization");
        sxfPayModel.setPreType("pre_authorization_revoke");
        sxfPayModel.setAmount(payModel.getDoubleMoney100());

        // Gson turns the SXFPayModel into the JSON string that PosUtil sends; the result comes
        // back as another SXFPayModel in the callback.
        Gson gson = new Gson();
        String request = gson.toJson(sxfPayModel);
        PosUtil posUtil = new PosUtil();
        posUtil.doTrans(request, new PosUtil.CallSuccess() {
            @Override
            public void Success(SXFPayModel sxfPayModel) {
                hideLoadding();

                try {
                    // Result codes: 100 success, 101 cancelled, 102 failed with the terminal's
                    // message, 103 could not reach the service, 104 awaiting confirmation; any
                    // other code shows nothing.
                    switch (sxfPayModel.getTransCode()) {
                        case 100:

                            // On success the server is told of the reversal, but its reply is only
                            // logged, and finish() runs right away without waiting for it.
                            TianTaManager.getAppPreauthReverse(payModel.getOut_trade_no(), new ICallBack() {
                                @Override
                                public void run(Object res) {
                                    Log.d("TAG", "run: ");
                                }
                            });


                            finish();
                            break;
                        case 101:
                            Toast.makeText(PrePaymentCancleCompleteActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
                            break;
                        case 102:
                            Toast.makeText(PrePaymentCancleCompleteActivity.this, "交易失败：" + sxfPayModel.getTransMsg(), Toast.LENGTH_SHORT).show();
                            break;
                        case 103:
                            Toast.makeText(PrePaymentCancleCompleteActivity.this, "连接服务失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 104:
                            Toast.makeText(PrePaymentCancleCompleteActivity.this, "交易待确认", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();


                }

            }
        });
    }

    private void connectDevice() {
        // The stored value is an index into mAdapter's device list, and -1 means none has been
        // chosen. A negative index or an empty list sends the user to the Bluetooth printer
        // settings instead.
        int deviceId = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (deviceId >= 0 && mAdapter.getCount() > 0) {
            BluetoothDevice device = mAdapter.getItem(deviceId);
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
     * Connects on a ConnectBluetoothTask and prints from its listener once the socket arrives. If
     * Bluetooth is not ready or device is null, nothing is printed and the loading indicator is
     * hidden.
     */
    public void connectDevice(final BluetoothDevice device) {
        if (checkBluetoothState() && device != null) {
            ConnectBluetoothTask task = new ConnectBluetoothTask();
            task.setLoadLisneter(new ICallBack() {
                @Override
                public void run(Object res) {
                    hideLoadding();
                    if (res != null) {
                        BluetoothSocket bluetoothSocket = (BluetoothSocket) res;
                        try {
                            // sh: merchant copy, kh: customer copy, sk: both
                            if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sh")) {
                                print(bluetoothSocket, "商户", true);
                            } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("kh")) {
                                print(bluetoothSocket, "客户", true);
                            } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sk")) {
                                // The merchant copy is printed with ifClose false so the socket
                                // stays open; after a 3000 ms pause the customer copy closes it.
                                print(bluetoothSocket, "商户", false);
                                Thread.sleep(3000);
                                print(bluetoothSocket, "客户", true);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // Cancels the task and closes the socket on every outcome, including
                            // when print has already done so or when printtype matched none of the
                            // three values.
                            cancelConnectTask();
                            closeSocket();
                        }
                    } else {
                        alert("蓝牙已断开，请重试...");
                    }
                }
            });
            // The running task is kept in mConnectTask so cancelConnectTask can stop it.
            mConnectTask = task.execute(device);
        } else {
            hideLoadding();
        }
    }

    /**
     * Writes one receipt copy to the socket's output stream in GBK encoding; type is the copy
     * label placed before the stub text. When ifClose is true, the task is cancelled and the
     * socket closed after writing, so any copy that comes after it must be preceded by a call
     * passing false.
     */
    private void print(BluetoothSocket bluetoothSocket, String type, boolean ifClose) throws IOException {
        // Without a PayModel nothing is written and a save-failed alert is shown.
        if (payModel == null) {
            alert("保存失败，请重试");
            return;
        }

        PrintUtil printUtil = new PrintUtil(bluetoothSocket.getOutputStream(), "GBK");

        printUtil.printAlignment(1);
        printUtil.printLargeText("示例收银");

        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("预授权撤销完成");
        printUtil.printLine(2);
        printUtil.printAlignment(0);
        printUtil.printText(type + "存根" + "             请妥善保管");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("收款门店：" + payModel.getShopname());
        printUtil.printLine();
        printUtil.printText("操作账号：" + getLoginUser().getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + payModel.getOperator());
        printUtil.printLine();
        printUtil.printText("交易时间：" + payModel.getPay_date());
        printUtil.printLine();
        printUtil.printText("系统单号：" + payModel.getOut_trade_no());
        printUtil.printLine();
        printUtil.printText("交易单号：" + payModel.getTrade_no());
        printUtil.printLine();
        printUtil.printText("支付方式：");
        // The pay channel is printed as stored, unlike the PAX layout, which translates wechat and
        // alipay.
        printUtil.printLargeText(payModel.getPay_channel());
        printUtil.printLine();
        printUtil.printText("押金金额：");
        printUtil.printLargeText("￥" + payModel.getDoubleMoney100() + "元");
        printUtil.printLine();

        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        printUtil.printLine(4);

        if (ifClose) {
            cancelConnectTask();
            closeSocket();
        }


    }

    /**
     * Prints on a new thread so the 3-second pause between merchant and customer copies in the sk
     * case does not block the UI thread. It follows the same printtype rules as the Bluetooth
     * path.
     */
    public void printPAX() {
        new Thread(() -> {
            if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sh")) {
                printForPAXPos("商户");
            } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("kh")) {
                printForPAXPos("客户");
            } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sk")) {
                printForPAXPos("商户");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                printForPAXPos("客户");
            }
        }).start();
    }

    /**
     * Lays out one receipt copy on the PAX printer singleton. init comes first; gray level,
     * indents and font sizes are set before each block, and printStr queues the text lines. A
     * paper step of 100 follows, with start() called last.
     */
    public void printForPAXPos(String type) {

        PAXPrinterManager manager = PAXPrinterManager.getInstance();
        manager.init();
        manager.setGray(4);
        manager.leftIndents((short) 96);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        manager.printStr("示例收银" + "\n" + "\n", null);
        manager.leftIndents((short) 108);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("预授权撤销完成" + "\n" + "\n", null);
        manager.leftIndents((short) 0);
        manager.printStr(type + "存根" + "       " + "请妥善保管" + "\n", null);
        manager.printStr("————————————————" + "\n", null);
        manager.printStr("收款门店：" + payModel.getShopname() + "\n", null);
        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        manager.printStr("姓    名：" + payModel.getOperator() + "\n", null);
        manager.printStr("交易时间：" + payModel.getPay_date() + "\n", null);
        manager.printStr("系统单号：" + payModel.getOut_trade_no() + "\n", null);
        manager.printStr("交易单号：" + payModel.getTrade_no() + "\n", null);
        manager.printStr("支付方式：", null);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        // wechat and alipay, compared case-insensitively, print as their Chinese names, and other
        // channels print as stored. A null channel falls back to the pathway value.
        if (payModel.getPay_channel() != null) {
            if (payModel.getPay_channel().toLowerCase().equals("wechat")) {
                manager.printStr("微信" + "\n", null);
            } else if (payModel.getPay_channel().toLowerCase().equals("alipay")) {
                manager.printStr("支付宝" + "\n", null);
            } else {
                manager.printStr(payModel.getPay_channel() + "\n", null);
            }
        } else {
            manager.printStr(payModel.getPathway() + "\n", null);
        }
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("押金金额：", null);
        // Only the amount uses the 24x48 ASCII font; the font goes back to 24x24 right after.
        manager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        manager.printStr("￥" + payModel.getDoubleMoney100() + "元" + "\n", null);
        manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);

        manager.printStr("————————————————" + "\n", null);
        manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        manager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        manager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        manager.printStr(getString(R.string.app_web_url) + "\n", null);
        manager.step(100);
        manager.start();
    }
}
