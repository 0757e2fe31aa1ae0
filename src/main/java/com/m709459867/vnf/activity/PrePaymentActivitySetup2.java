/*
 * Completes a pre-authorization. The screen shows the order number and deposit from a PayModel
 * passed in the Intent, reads a consumption amount typed by the user, and sends the completion
 * either through PosUtil or through TianTaManager.preauthConsume, depending on isPOS. On the
 * TianTaManager path, a successful result prints a receipt if printing is enabled in shared
 * preferences. It prints through PAXPrinterManager when Util.isPAX() is true and over a Bluetooth
 * socket otherwise, then speaks the amount and closes. The fields payModel, isPOS and expenseMoney
 * are set in onCreate and save and later read by the callbacks and print methods, so save must run
 * before any of them.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.SXFPayModel;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.tts.Speek;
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
import java.math.BigDecimal;

/**
 * 预授权界面
 */

public class PrePaymentActivitySetup2 extends BasePrintActivity {
    /**
     * Intent extra key for the Serializable PayModel; when the extra is absent, payModel stays
     * null and the order and deposit fields stay empty.
     */
    public static final String KEY_PAYMODEL = "com.m709459867.vnf.activity.payModel";
    /**
     * Intent extra key that selects the terminal path in save; a missing extra leaves isPOS false.
     */
    public static final String KEY_IS_POS = "com.m709459867.vnf.activity.PrePaymentActivitySetup2.isFromPOS";
    /**
     * These view fields are filled by PrePaymentActivitySetup2_ViewBinding, which assigns them
     * directly, so they must stay non-private.
     */
    PressImageView ivBack;
    EditText etOrder;
    EditText etMoney;
    EditText etExpenseMoney;
    PressTextView tvSave;
    private PayModel payModel;
    private boolean isPOS;
    /**
     * Holds the amount text exactly as typed, in yuan; save sets it, and the terminal request, the
     * speech and both receipt layouts reuse this raw text.
     */
    private String expenseMoney;//消费金额
    /**
     * Holds the print switch, the print type (sh, kh or sk) and the saved Bluetooth device index.
     */
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment_confirm_setup2);
        // Must come after setContentView so the binding can find the views by id; it also wires
        // ivBack to back and tvSave to save.
        ButterKnife.bind(this);
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);

        if (getIntent().hasExtra(KEY_PAYMODEL)) {
            payModel = (PayModel) getIntent().getSerializableExtra(KEY_PAYMODEL);
            etOrder.setText(payModel.getOut_trade_no());
            // The deposit shown here is the same value printed as the deposit on both receipt
            // layouts.
            etMoney.setText(payModel.getDoubleMoney100() + "元");
        }
        if (getIntent().hasExtra(KEY_IS_POS)) {
            isPOS = getIntent().getBooleanExtra(KEY_IS_POS, false);
        }

        etExpenseMoney.requestFocus();
    }

    void back() {
        finish();
    }

    /**
     * Validates the typed amount and picks the completion path. Empty text and text that
     * BigDecimal cannot parse each stop with an alert and return focus to the amount field, and
     * nothing is sent.
     */
    void save() {
        expenseMoney = etExpenseMoney.getText().toString();
        if (StringUtil.isEmpty(expenseMoney)) {
            alert("请输入消费金额");
            etExpenseMoney.requestFocus();
            return;
        }
        // Only the non-terminal path uses the user, for its token.
        User user = getLoginUser();

        //转化成分
        BigDecimal b100 = new BigDecimal("100");
        int money;
        try {
            // Converts yuan to fen: "12.34" gives 1234, and intValue drops any remaining fraction,
            // so "12.345" also gives 1234.
            money = new BigDecimal(expenseMoney).multiply(b100).intValue();
        } catch (NumberFormatException e) {
            alert("请输入正确的消费金额");
            etExpenseMoney.requestFocus();
            return;
        }

        // The terminal path sends the typed yuan text unchanged, while the other path sends the
        // fen integer computed above.
        if (isPOS) {
            posPrepaymentCom(payModel.getOut_trade_no(), expenseMoney);
        } else {
            qrcodePrepaymentCom(user, money);
        }
    }

    //POS机预授权完成
    public void posPrepaymentCom(String out_trade_no, String money) {
        // Builds a pre-authorization-complete request for the order, serialises it to JSON with
        // Gson, and passes it to PosUtil.doTrans; the outcome arrives in the Success callback.
        SXFPayModel sxfPayModel = new SXFPayModel();
        sxfPayModel.setPackageName("com.m709459867.vnf");
        sxfPayModel.setIndustryId("81181268");
        sxfPayModel.setProductId("33326512");
        sxfPayModel.setOrderId(out_trade_no);//商户订单号
        sxfPayModel.setTradeKind("pre_authorization");//交易类型:预授权
        sxfPayModel.setPreType("pre_authorization_complete");//预授权交易的操作类型 预授权完成- pre_authorization_complete
        // The amount goes as the yuan string typed by the user, not in fen.
        sxfPayModel.setAmount(money);//交易金额
        String request = new Gson().toJson(sxfPayModel);

        PosUtil posUtil = new PosUtil();
        posUtil.doTrans(request, new PosUtil.CallSuccess() {
            @Override
            public void Success(SXFPayModel sxfPayModel) {
                try {
                    // Only code 100 records the completion with TianTaManager and closes the
                    // screen; codes 101 to 104 show a toast and leave the screen open, and any
                    // other code does nothing.
                    switch (sxfPayModel.getTransCode()) {
                        case 100://交易成功
                            // This call's result is only logged, and finish runs straight after it
                            // without waiting for the result.
                            TianTaManager.getAppPreauthConsume(payModel.getOut_trade_no(),
                                    expenseMoney,
                                    new ICallBack() {
                                        @Override
                                        public void run(Object result) {
                                            Log.d("TAG", "run: ");
                                        }
                                    });
                            finish();
                            break;
                        case 101://交易取消
                            Toast.makeText(PrePaymentActivitySetup2.this, "交易取消", Toast.LENGTH_SHORT).show();
                            break;
                        case 102://交易失败
                            Toast.makeText(PrePaymentActivitySetup2.this, "交易失败：" + sxfPayModel.getTransMsg(), Toast.LENGTH_SHORT).show();
                            break;
                        case 103://连接服务失败
                            Toast.makeText(PrePaymentActivitySetup2.this, "连接服务失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 104://交易待确认
                            Toast.makeText(PrePaymentActivitySetup2.this, "交易待确认", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the result is printed and otherwise
                    // dropped.
                    e.printStackTrace();
                }
            }
        });

    }

    //手机二维码端预授权完成
    public void qrcodePrepaymentCom(User user, int money) {
        // A String result is treated as an error message shown in a dialog that cannot be
        // dismissed by tapping outside it; any other result counts as success.
        TianTaManager.preauthConsume(user.getToken(), money, payModel.getOut_trade_no(), new ICallBack() {
            @Override
            public void run(Object result) {
                // Runs for both outcomes before the result is examined.
                hideLoadding();

                if (result instanceof String) {
                    try {
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage(result.toString())
                                .setPositiveButton("好的", null)
                                .setCancelable(false)
                                .create().show();
                    } catch (Exception e) {
                    }

                } else {
                    //配置了打印
                    if (sharedPreferenceHelper.getIntValue("com.m709459867.vnf.isprint", 1) == 1) {
                        // Printing is on when the int preference equals 1, and 1 is also the
                        // default when it is unset. printPAX starts a thread and the Bluetooth
                        // connect finishes asynchronously, so both return before printing ends.
                        if (Util.isPAX()) {
                            //pax手持 打印
                            printPAX();
                        } else {
                            //连接蓝牙打印机
                            connectDevice();
                        }
                        alert("预授权完成");
                    } else {
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("预授权完成！")
                                .setPositiveButton("确定", null)
                                .setCancelable(true)
                                .create().show();
                    }

                    Speek.getInstance(mContext).Speeking("预授权完成。金额" + expenseMoney + "元");

                    // The screen closes right after printing starts; the print code still reads
                    // payModel and expenseMoney from this instance.
                    finish();
                }
            }
        });
    }

    /**
     * Looks up the saved device index in mAdapter; with no saved index (-1) or an empty adapter,
     * it alerts and opens BlueToothPrintSettingActivity so a printer can be chosen.
     */
    private void connectDevice() {
        //蓝牙连接打印机
        int device_position = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (device_position >= 0 && mAdapter.getCount() > 0) {
            BluetoothDevice device = mAdapter.getItem(device_position);
            if (device != null) {
                // Loading is shown only for a non-null device; connectDevice(device) hides it
                // again when Bluetooth is unavailable or the device is null.
                showLoadding();
            }
            connectDevice(device);
        } else {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        }
    }

    /**
     * 连接设备
     */
    public void connectDevice(
            BluetoothDevice device) {
        // ConnectBluetoothTask runs only when checkBluetoothState() passes and a device is given;
        // its listener receives the socket, and a null result shows a disconnect alert.
        if (checkBluetoothState() && device != null) {
            ConnectBluetoothTask task = new ConnectBluetoothTask();
            task.setLoadLisneter(new ICallBack() {
                @Override
                public void run(Object result) {
                    hideLoadding();

                    if (result != null) {
                        BluetoothSocket socket = (BluetoothSocket) result;
                        try {
                            // The printtype preference chooses the copies: sh prints the merchant
                            // copy, kh the customer copy, and sk both, merchant first with a 3
                            // second pause; any other value prints nothing.
                            if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sh")) {
                                print(socket, "商户", true);
                            } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("kh")) {
                                print(socket, "客户", true);
                            } else if (sharedPreferenceHelper.getValue("com.m709459867.vnf.printtype").equals("sk")) {
                                // Passing false keeps the socket open for the second copy; calls
                                // that pass true let print close the connection itself.
                                print(socket, "商户", false);
                                Thread.sleep(3000);
                                print(socket, "客户", true);
                            }
                        } catch (IOException | InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // Cancels the task and closes the socket after every outcome,
                            // including a failed write.
                            cancelConnectTask();
                            closeSocket();
                        }
                    } else {
                        alert("蓝牙已断开，请重试...");
                    }
                }
            });
            // The task is stored so cancelConnectTask can cancel it later.
            mConnectTask = task.execute(device);
        } else {
            hideLoadding();
        }
    }

    /**
     * Writes one receipt copy as GBK text to the socket's output stream; a null payModel shows an
     * alert and writes nothing.
     */
    private void print(BluetoothSocket socket, String text, boolean isdisconnect) throws IOException {
        if (payModel == null) {
            alert("保存失败，请重试");
            return;
        }

        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(), "GBK");

        printUtil.printAlignment(1);
        printUtil.printLargeText("甜塔智付");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("预授权完成");
        printUtil.printLine(2);
        printUtil.printAlignment(0);
        printUtil.printText(text + "存根             请妥善保管");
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
        // The channel is printed as stored here, unlike the PAX layout, which maps wechat and
        // alipay to Chinese names.
        printUtil.printLargeText(payModel.getPay_channel());
        printUtil.printLine();

        printUtil.printText("押金金额：");
        printUtil.printLargeText("￥" + payModel.getDoubleMoney100() + "元");
        printUtil.printLine();
        printUtil.printText("消费金额：");
        // Printed as typed, so an input of "12.3" appears as ￥12.3元.
        printUtil.printLargeText("￥" + expenseMoney + "元");
        printUtil.printLine();

        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        printUtil.printLine(4);

        // With isdisconnect true, the connection ends here, and the finally block in the listener
        // then repeats the cancel and close.
        if (isdisconnect) {
            //取消连接
            cancelConnectTask();
            //断开蓝牙连接
            closeSocket();
        }
    }

    //PAX手持打印
    public void printPAX() {
        //启动线程
        new Thread(() -> {
            // Runs on a background thread so the 3 second pause between copies does not block the
            // UI. It follows the same printtype rule as the Bluetooth path: sh and kh print one
            // copy, sk prints both, and other values print nothing.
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
     * Queues one receipt copy on the PAXPrinterManager singleton between init and start; the font
     * and indent calls below apply to the lines printed after them.
     */
    public void printForPAXPos(String text) {
        //获取单例对象
        PAXPrinterManager printer = PAXPrinterManager.getInstance();
        //初始化：
        printer.init();
        printer.setGray(4);
        printer.leftIndents((short) 96);// 占四个字体
        //设置字号:
        printer.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        printer.printStr("甜塔智付\n\n", null);

        printer.leftIndents((short) 132);
        printer.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        printer.printStr("预授权完成\n\n", null);


        // Resets the indent used by the two centred title lines, so the body starts at the left
        // edge.
        printer.leftIndents((short) 0);
        printer.printStr(text + "存根       请妥善保管\n", null);

        printer.printStr("————————————————\n", null);
        printer.printStr("收款门店：" + payModel.getShopname() + "\n", null);

        printer.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        printer.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        printer.printStr("姓    名：" + payModel.getOperator() + "\n", null);
        printer.printStr("交易时间：" + payModel.getPay_date() + "\n", null);
        printer.printStr("系统单号：" + payModel.getOut_trade_no() + "\n", null);
        printer.printStr("交易单号：" + payModel.getTrade_no() + "\n", null);

        printer.printStr("支付方式：", null);
        printer.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        // A channel of wechat or alipay, in any letter case, prints its Chinese name, and other
        // values print as stored; a null channel prints getPathway() instead.
        if (payModel.getPay_channel() != null) {
            if (payModel.getPay_channel().toLowerCase().equals("wechat")) {
                printer.printStr("微信\n", null);
            } else if (payModel.getPay_channel().toLowerCase().equals("alipay")) {
                printer.printStr("支付宝\n", null);
            } else {
                printer.printStr(payModel.getPay_channel() + "\n", null);
            }
        } else {
            printer.printStr(payModel.getPathway() + "\n", null);
        }


        printer.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        printer.printStr("押金金额：", null);
        // The amount uses the larger font, and the next fontSet restores the normal size for the
        // label that follows.
        printer.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        printer.printStr("￥" + payModel.getDoubleMoney100() + "元\n", null);

        printer.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        printer.printStr("消费金额：", null);
        printer.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        printer.printStr("￥" + expenseMoney + "元\n", null);

        printer.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        printer.printStr("————————————————\n", null);

        printer.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        printer.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        printer.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        printer.printStr(getString(R.string.app_web_url) + "\n", null);

        // Runs before start so the feed is part of the submitted job.
        printer.step(100);

        //提交打印
        printer.start();
    }
}
