/*
 * Refunds a completed payment passed in the intent, together with the amount already refunded in
 * fen. initView shows the refundable remainder; save() checks the amount and password, converts
 * yuan to fen and routes by channel. Channels containing "pos" refund on the terminal itself,
 * through CashierHelper or PosUtil depending on Build.MANUFACTURER. After terminal success,
 * posRefundDone reports to the server via TianTaManager.appPosRefund. Other channels go to
 * TianTaManager.refund with the password. On success the screen announces the amount, returns the
 * new refunded total through setResult, and prints a merchant receipt by PAX printer or Bluetooth,
 * which finishes the activity.
 */
package com.m709459867.vnf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalrarix.by.cashier3.CashierHelper;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.activity.setting.ForgotRefundPwdSettingActivity;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.Record;
import com.m709459867.vnf.model.SXFPayModel;
import com.m709459867.vnf.tts.Speek;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PosUtil;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情退款
 */
public class RefundActivity extends BasePrintActivity {
    PressImageView ivBack;
    PressTextView tvSave;
    EditText etRefundMoney;
    EditText etPwd;
    EditText etNum;
    EditText etType;
    EditText etMoney;
    TextView tvForgot;
    PressTextView tvReset;

    /**
     * Static list shared by every instance and read by both receipt routes; nothing in this class
     * clears it.
     */
    public static List<Record> moneyRecords = new ArrayList<Record>();
    private PayModel payModel;
    //已退款金额（分）
    private double refMoney;
    //本次退款金额（元）
    private String refundMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Both extras come from the caller; the refunded amount may be missing or empty and then
        // counts as 0.
        payModel = (PayModel) getIntent().getSerializableExtra("com.m709459867.refundactivity.model");
        String ref = getIntent().getStringExtra("com.m709459867.refundactivity.refMoney");
        refMoney = StringUtil.isEmpty(ref) ? 0 : Double.parseDouble(ref);
        // Recreates the shared list only if it was set to null, keeping any records already
        // present.
        if (moneyRecords == null) {
            moneyRecords = new ArrayList<>();
        }
        etNum.setText(payModel.getTrade_no());
        etType.setText(payModel.getPay_channel());
        etMoney.setText(payModel.getDoubleMoney100());
        //可退金额
        double refundable = Double.parseDouble(payModel.getMoney()) - refMoney;
        // money and refMoney are both in fen, so the remainder is divided by 100 for display:
        // money "10000" with 2500 already refunded gives 7500 / 100 = 75.0 before formatting.
        etRefundMoney.setText(DoubleUtil.parseTwoPointNumber(refundable / 100));
        //如果是PAX一体机
        if (Util.isPAX() && payModel.getPay_channel().toLowerCase().contains("pos")) {
            // In this case the user can't edit the prefilled remainder.
            etRefundMoney.setEnabled(false);
        }
        etPwd.requestFocus();
    }

    void goForgot() {
        startActivity(new Intent(mContext, ForgotRefundPwdSettingActivity.class));
    }

    /**
     * Clears both inputs; save() then stops at its empty-input check until they are filled again.
     */
    void reset() {
        etPwd.setText("");
        etRefundMoney.setText("");
    }

    void back() {
        finish();
    }

    /**
     * Reads the amount as yuan text and keeps it in refundMoney, which later drives the spoken
     * message, the returned total and the receipts.
     */
    void save() {
        refundMoney = etRefundMoney.getText().toString();
        String pwd = etPwd.getText().toString();
        if (StringUtil.isEmpty(refundMoney) || StringUtil.isEmpty(pwd)) {
            alert("请输入退款金额和退款密码");
            return;
        }
        //元转分
        BigDecimal amount;
        // A malformed amount such as "12a" is rejected here before any request is made.
        try {
            amount = new BigDecimal(refundMoney);
        } catch (NumberFormatException e) {
            alert("请输入正确的退款金额");
            etRefundMoney.requestFocus();
            return;
        }
        // Converts yuan to fen: "12.34" becomes 1234, and intValue() drops any fraction left, so
        // "0.005" becomes 0.
        int fen = amount.multiply(new BigDecimal("100")).intValue();
        // On terminal routes the refund runs on the device through its SDK; a manufacturer
        // matching neither branch leaves the screen unchanged.
        if (payModel.getPay_channel().toLowerCase().contains("pos")) {
            String brand = Build.MANUFACTURER;
            if (brand.equals("zenvavan")) {
                HashMap<String, String> param = new HashMap<>();
                param.put("out_trade_no", payModel.getOut_trade_no());
                // refund_fee is sent in fen, while success reports refundMoney in yuan to the
                // server.
                param.put("app_id", "YOUR_APP_ID");
                param.put("refund_note", payModel.getShopname());
                param.put("refund_fee", fen + "");
                CashierHelper.refund(RefundActivity.this, param, new CashierHelper.PayCallBack() {
                    @Override
                    public void success(String s) {
                        posRefundDone(refundMoney);
                    }

                    // The failure text is parsed as JSON for its errMsg; if it isn't valid JSON,
                    // no message is shown.
                    @Override
                    public void failed(String s) {
                        try {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("退款失败")
                                    .setMessage(new JSONObject(s).getString("errMsg"))
                                    .setPositiveButton("好的", null)
                                    .setCancelable(false)
                                    .create().show();
                        } catch (JSONException e) {
                        }
                    }
                });
            } else if (brand.equals("PAX")) {
                // The third-party number must be present and hold at least two parts when split on
                // "_". The first part is the batch number and the second the voucher number, so
                // "A_B_C" uses A and B.
                if (payModel.getThird_num() != null && payModel.getThird_num().length() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        // pay_date must follow yyyy-MM-dd HH:mm:ss; a parse failure shows a toast
                        // and aborts.
                        date = sdf.parse(payModel.getPay_date());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "参数有误,请重新操作.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //需要根据当前日期判断退款还是撤销
                    String revokeType = Util.isToday(date.getTime()) ? "revoke_card_void" : "revoke_card_refund";
                    String[] threeNums = payModel.getThird_num().split("_");
                    if (threeNums.length >= 2) {
                        //调用POS SDK撤销，交易成功后再通知服务器。
                        sxfRefund(payModel.getOut_trade_no(), revokeType, threeNums[0], threeNums[1],
                                new SimpleDateFormat("yyyyMMdd").format(date), amount + "");
                    }
                } else {
                    Toast.makeText(this, "参数有误,请重新操作.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Only this route sends the password, which TianTaManager.refund passes with the
            // amount in fen and the user's token.
            showLoadding("正在申请退款");
            TianTaManager.refund(fen + "", payModel.getOut_trade_no(), getLoginUser().getToken(), pwd, new ICallBack() {
                @Override
                public void run(Object object) {
                    hideLoadding();
                    // A null result is a generic failure and a String is the server's message; any
                    // other object is treated as success.
                    if (object == null) {
                        alert("退款失败，请重试");
                    } else if (object instanceof String) {
                        alert(object.toString());
                    } else {
                        Speek.getInstance(mContext).Speeking("退款成功。金额" + refundMoney + "元");
                        setRefundResult();
                        // Only the merchant copy is printed on this route, and both print paths
                        // end by finishing the activity.
                        if (Util.isPAX()) {
                            printPAXPos("商户");
                        } else {
                            connectDevice();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a revoke request from the order id, revoke type, batch and voucher numbers, yyyyMMdd
     * date and yuan amount, serialises it with Gson and hands it to PosUtil.doTrans. The
     * callback's transCode decides the outcome: 100 reports the refund to the server, 101 to 104
     * show a toast, and any other code is ignored.
     */
    public void sxfRefund(String orderId, String revokeType, String batchNumber, String voucherNumber, String dateTime, final String money) {
        SXFPayModel sxfPayModel = new SXFPayModel();
        sxfPayModel.setPackageName("com.m709459867.vnf");
        sxfPayModel.setIndustryId("YOUR_INDUSTRY_ID");
        sxfPayModel.setProductId("YOUR_PRODUCT_ID");
        sxfPayModel.setOrderId(orderId);
        sxfPayModel.setTradeKind("revoke");
        sxfPayModel.setRevokeType(revokeType);
        sxfPayModel.setBatchNumber(batchNumber);
        sxfPayModel.setVoucherNumber(voucherNumber);
        sxfPayModel.setDateTime(dateTime);
        sxfPayModel.setAmount(money);
        new PosUtil().doTrans(new Gson().toJson(sxfPayModel), new PosUtil.CallSuccess() {
            @Override
            public void Success(SXFPayModel sxfPayModel) {
                switch (sxfPayModel.getTransCode()) {
                    case 100:
                        posRefundDone(money);
                        break;
                    case 101:
                        Toast.makeText(RefundActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
                        break;
                    case 102:
                        Toast.makeText(RefundActivity.this, "交易失败：" + sxfPayModel.getTransMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 103:
                        Toast.makeText(RefundActivity.this, "连接服务失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 104:
                        Toast.makeText(RefundActivity.this, "交易待确认", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    //POS退款成功后再次通知服务器
    private void posRefundDone(final String money) {
        // Called only after the terminal reports success. A String result is shown as an error;
        // anything else announces the refund, returns the new total and closes the screen.
        TianTaManager.appPosRefund(money, payModel.getOut_trade_no(), new ICallBack() {
            @Override
            public void run(Object object) {
                if (object instanceof String) {
                    alert(object.toString());
                } else {
                    Speek.getInstance(mContext).Speeking("退款成功。金额" + refundMoney + "元");
                    setRefundResult();
                    finish();
                }
            }
        });
    }

    //把已退款总金额返回去，用来修改
    private void setRefundResult() {
        // The returned total is in yuan because refMoney is fen and refundMoney is yuan: 2500 fen
        // already refunded plus "10.00" gives 25.0 + 10.0 = 35.0 before formatting.
        Intent intent = new Intent();
        intent.putExtra("com.refundfee_forreturn",
                DoubleUtil.parseTwoPointNumber(refMoney / 100 + Double.parseDouble(refundMoney)));
        setResult(Activity.RESULT_OK, intent);
        // Inputs are cleared after the result is set, so a second tap on save stops at the
        // empty-input check.
        etRefundMoney.setText("");
        etPwd.setText("");
    }

    private void connectDevice() {
        // Uses the saved printer position under "com.device.id" (default -1). Without one, or with
        // an empty adapter, it alerts and opens the Bluetooth printer settings.
        int pos = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (pos < 0 || mAdapter.getCount() <= 0) {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        } else {
            BluetoothDevice device = mAdapter.getItem(pos);
            if (device != null) {
                showLoadding();
            }
            connectDevice(device);
        }
    }

    /**
     * Returns after hiding the loader when Bluetooth isn't ready or no device was found. Otherwise
     * the task's callback receives a socket, or null when the link dropped.
     */
    public void connectDevice(BluetoothDevice device) {
        if (!checkBluetoothState() || device == null) {
            hideLoadding();
            return;
        }
        ConnectBluetoothTask task = new ConnectBluetoothTask();
        task.setLoadLisneter(new ICallBack() {
            @Override
            public void run(Object object) {
                hideLoadding();
                if (object != null) {
                    try {
                        print((BluetoothSocket) object, "商户");
                    } catch (IOException e) {
                        e.printStackTrace();
                        alert("小票打印失败，请重试");
                        cancelConnectTask();
                        closeSocket();
                    }
                } else {
                    alert("蓝牙已断开，请重试...");
                }
            }
        });
        mConnectTask = task.execute(device);
    }

    /**
     * Writes the merchant receipt as GBK text, adding any moneyRecords entries after the remark,
     * then releases the connection and finishes the activity, so the screen closes right after a
     * successful print.
     */
    private void print(BluetoothSocket socket, String type) throws IOException {
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(), "GBK");
        printUtil.printAlignment(1);
        printUtil.printLargeText("甜塔智付");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("移动收银台(退款)");
        printUtil.printLine(2);
        printUtil.printAlignment(0);
        printUtil.printText(type + "存根             请妥善保管");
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
        printUtil.printLargeText(payModel.getPay_channel());
        printUtil.printLine();
        printUtil.printText("交易金额：");
        printUtil.printLargeText("￥" + payModel.getDoubleMoney100() + "元");
        printUtil.printLine();
        printUtil.printText("退款金额：");
        // refundMoney still holds the entered amount even though setRefundResult has already
        // cleared the input field.
        printUtil.printLargeText("￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(refundMoney)) + "元");
        printUtil.printLine();
        printUtil.printText("备注：" + payModel.getRemark());
        printUtil.printLine();
        // The first record carries the label, and later ones are indented by eight spaces to line
        // up under it.
        for (int i = 0; i < moneyRecords.size(); i++) {
            if (i == 0) {
                printUtil.printText("已使用：" + moneyRecords.get(i).getMoney());
            } else {
                printUtil.printText("        " + moneyRecords.get(i).getMoney());
            }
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

        cancelConnectTask();
        closeSocket();
        finish();
    }

    //pax打印
    public void printPAXPos(String type) {
        PAXPrinterManager pax = PAXPrinterManager.getInstance();
        pax.init();
        pax.setGray(4);
        pax.leftIndents((short) 96);
        pax.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        pax.printStr("甜塔智付\n\n", null);
        // Indent 84 offsets the subtitle after the title's 96, and body lines use indent 0.
        pax.leftIndents((short) 84);
        pax.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        pax.printStr("移动收银台(退款)\n\n", null);
        pax.leftIndents((short) 0);
        pax.printStr(type + "存根       请妥善保管\n", null);
        pax.printStr("————————————————\n", null);
        pax.printStr("收款门店：" + payModel.getShopname() + "\n", null);
        pax.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        pax.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        pax.printStr("姓    名：" + payModel.getOperator() + "\n", null);
        pax.printStr("交易时间：" + payModel.getPay_date() + "\n", null);
        pax.printStr("系统单号：" + payModel.getOut_trade_no() + "\n", null);
        pax.printStr("交易单号：" + payModel.getTrade_no() + "\n", null);
        pax.printStr("支付方式：", null);
        pax.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        pax.printStr(payModel.getPay_channel() + "\n", null);
        pax.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        pax.printStr("交易金额：", null);
        pax.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        pax.printStr("￥" + payModel.getDoubleMoney100() + "元\n", null);
        pax.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        pax.printStr("退款金额：", null);
        pax.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        pax.printStr("￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(refundMoney)) + "元\n", null);
        pax.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        pax.printStr("备注：" + payModel.getRemark() + "\n", null);
        for (int i = 0; i < moneyRecords.size(); i++) {
            if (i == 0) {
                pax.printStr("已使用：" + moneyRecords.get(i).getMoney() + "\n", null);
            } else {
                pax.printStr("        " + moneyRecords.get(i).getMoney() + "\n", null);
            }
        }
        pax.printStr("————————————————\n", null);
        pax.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        pax.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        pax.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        pax.printStr(getString(R.string.app_web_url) + "\n", null);
        pax.step(100);
        pax.start();
        finish();
    }
}
