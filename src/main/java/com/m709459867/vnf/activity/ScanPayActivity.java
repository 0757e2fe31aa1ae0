/*
 * Collects an amount from an on-screen keypad and charges it, either by scanning a customer's
 * payment code or, in POS pre-authorization mode, through a card terminal. The KEY_TYPE extra sets
 * isPrepay or isPosPrepay once in init, and those flags later pick the server call and the receipt
 * wording. The shop list loads first and sets selShopId, which every payment request sends. A
 * successful reply reaches PayCallBack, which announces the amount and stores payModel. When
 * printing is on, it then connects to the saved Bluetooth printer, prints a receipt from payModel
 * and closes the socket.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.SXFPayModel;
import com.m709459867.vnf.model.Shop;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.tts.Speek;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PosUtil;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫码收款；type 为 qrcodePrepay/预授权 时收预授权押金，posPrepay 时为 POS 机预授权
 */
public class ScanPayActivity extends BasePrintActivity implements View.OnClickListener {
    /**
     * Intent extra key for the mode string. "qrcodePrepay" or "预授权" means scanned
     * pre-authorization and "posPrepay" means card-terminal pre-authorization. Any other value,
     * including a missing extra, means ordinary scan collection.
     */
    public static final String KEY_TYPE = "com.m709459867.vnf.activity.type";
    /**
     * Request code given to CaptureActivity; onActivityResult acts only on results carrying it.
     */
    private final static int REQUEST_QRCODE = 1;

    /**
     * Holds the amount as shown, with a leading "￥" once a digit is entered; every keypad action
     * edits this text.
     */
    private EditText editText;
    private TextView tvCname;
    private AlertDialog shopDialog;

    private User loginUser;
    private List<Shop> shops;
    private Vibrator mVibrator;

    /**
     * Shop id sent with each payment. It stays null until loadData gets a non-empty list, then
     * holds the first shop until the user picks another in changeShop.
     */
    private String selShopId;
    /**
     * Row preselected when the shop dialog opens, so it shows the last pick.
     */
    private int lastSelIndex = 0;
    /**
     * Filled by PayCallBack on success and read by print, so a receipt always describes the most
     * recent successful payment.
     */
    private PayModel payModel;
    private String type;
    private boolean isPrepay;
    private boolean isPosPrepay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay);
        init();
    }

    private void init() {
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        loginUser = getLoginUser();
        type = getIntent().getStringExtra(KEY_TYPE);
        // The literal comes first in each comparison, so a missing extra yields false instead of
        // an exception.
        isPrepay = "qrcodePrepay".equals(type) || "预授权".equals(type);
        isPosPrepay = "posPrepay".equals(type);
        if (isPrepay) {
            ((TextView) findViewById(R.id.tvTitle)).setText("预授权");
        } else if (isPosPrepay) {
            ((TextView) findViewById(R.id.tvTitle)).setText("POS预授权");
        }

        editText = (EditText) findViewById(R.id.editText1);
        // A disabled field cannot be focused or typed into, so the keypad buttons handled in
        // onClick are the only way to change the amount.
        editText.setEnabled(false);
        editText.addTextChangedListener(new ScanPayHuabeiActivity.TradeTextWatcher(editText, null));
        //定额收款
        String quota = sharedPreferenceHelper.getValue("com.pay.quota");
        // A saved fixed amount prefills the field with the currency sign, so it can be collected
        // without typing.
        if (!StringUtil.isEmpty(quota)) {
            editText.setText("￥" + quota);
        }

        // Digit buttons are found by their resource names btn_price_0 to btn_price_9, so the
        // layout must define all ten ids.
        for (int i = 0; i < 10; i++) {
            findViewById(getResources().getIdentifier("btn_price_" + i, "id", getPackageName())).setOnClickListener(this);
        }
        int[] ids = {R.id.btn_price_point, R.id.btn_price_clear, R.id.btn_price_shoukuan, R.id.ivBack,
                R.id.tvChangeShop, R.id.layTop};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        tvCname = (TextView) findViewById(R.id.tvCname);
        // Runs after the views are bound because its callback writes tvCname.
        loadData();
    }

    /**
     * Loads the user's shops behind a loading indicator. On failure, meaning null or an error
     * String from TianTaManager, it shows a dialog that cannot be dismissed by tapping outside and
     * that closes the screen.
     */
    private void loadData() {
        showLoadding();
        TianTaManager.getShops(loginUser.getToken(), new ICallBack() {
            @Override
            public void run(Object result) {
                hideLoadding();
                if (result == null || result instanceof String) {
                    new AlertDialog.Builder(mContext).setTitle("提示")
                            .setMessage("门店信息加载失败，请重试")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            }).setCancelable(false).create().show();
                    return;
                }
                shops = Shop.getShopList((JSONArray) result);
                if (shops.size() > 0) {
                    selShopId = shops.get(0).getShopid();
                    // The header shows getCompanys for stages "10" and "12" or when company is
                    // empty, and company otherwise. A shop name replaces it only after a pick in
                    // changeShop.
                    if (loginUser.getStage().equals("10") || loginUser.getStage().equals("12")
                            || StringUtil.isEmpty(loginUser.getCompany())) {
                        tvCname.setText(loginUser.getCompanys());
                    } else {
                        tvCname.setText(loginUser.getCompany());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The text read here includes the "￥" prefix, and each branch edits this copy.
        String str = editText.getText().toString();
        switch (v.getId()) {
            case R.id.btn_price_point:
                mVibrator.vibrate(new long[]{100, 100}, -1);
                // A second point, or a point before any digit (empty text or just "￥"), is
                // ignored.
                if (str.contains(".") || str.replace("￥", "").length() == 0)
                    return;
                editText.setText(str + ".");
                break;
            case R.id.btn_price_clear:
                mVibrator.vibrate(new long[]{100, 100}, -1);
                // Drops the last character, and empties the field at one character or fewer. For
                // example, "￥5" becomes "￥", and the next press gives "".
                editText.setText(str.length() > 1 ? str.substring(0, str.length() - 1) : "");
                break;
            case R.id.btn_price_shoukuan:
                String money = str.replace("￥", "");
                // The keypad produces only digits and one point, so the text parses. A value such
                // as "0." parses to 0 and is rejected like an empty amount.
                if (money.length() == 0 || Double.parseDouble(money) <= 0) {
                    alert("请输入收款金额");
                    return;
                }
                // POS pre-authorization goes straight to the card terminal; the other modes scan a
                // payment code first.
                if (isPosPrepay) {
                    posPrepay(money);
                } else {
                    doOpenCamera();
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.layTop:
                hideKeyBoard();
                break;
            case R.id.tvChangeShop:
                changeShop();
                break;
            default:
                //数字键
                mVibrator.vibrate(new long[]{100, 50}, -1);
                hideKeyBoard();
                // 最多两位小数，长度限制含货币符号
                if (str.contains(".")) {
                    // Lengths include the "￥". Without a point the limit is six characters, so at
                    // most five integer digits as in "￥12345". With a point the limit is nine
                    // characters and two decimals: for "￥1.23" the substring from the point is
                    // ".23", length 3, so a further digit is refused.
                    if (str.length() == 9 || str.substring(str.indexOf(".")).length() >= 3)
                        return;
                } else if (str.length() == 6) {
                    return;
                }
                str += ((TextView) v).getText().toString();
                // The sign is added only on the first digit, so an empty field plus "7" becomes
                // "￥7".
                editText.setText(str.contains("￥") ? str : "￥" + str);
                break;
        }
    }

    /**
     * Does nothing until loadData has filled shops. A tapped row takes effect at once, and both
     * buttons only close the dialog, so Cancel does not undo a pick.
     */
    private void changeShop() {
        if (shops == null) {
            return;
        }
        String[] names = new String[shops.size()];
        for (int i = 0; i < shops.size(); i++) {
            names[i] = shops.get(i).getMain_name();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ScanPayActivity.this);
        builder.setTitle("选择门店");
        builder.setSingleChoiceItems(names, lastSelIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selShopId = shops.get(which).getShopid();
                tvCname.setText(shops.get(which).getMain_name());
                lastSelIndex = which;
            }
        });
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", null);
        shopDialog = builder.create();
        shopDialog.show();
    }

    @Override
    public void doOpenCamera() {
        if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            intent.putExtra("com.captureActivity.money", editText.getText().toString());
            startActivityForResult(intent, REQUEST_QRCODE);
        } else {
            requestPermission(2, AppConstant.HARDWEAR_CAMERA_PERMISSION);
        }
    }

    /**
     * Converts yuan text to fen using BigDecimal, so decimal input is not rounded through binary
     * floating point: "12.34" gives 1234. intValue drops any fraction below one fen.
     */
    private int getMoneyFen(String money) {
        return new BigDecimal(money).multiply(new BigDecimal("100")).intValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed scan with the matching request code is handled; a cancelled scan leaves
        // the amount in the field.
        if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK) {
            String authCode = data.getStringExtra("SCAN_RESULT");
            String money = editText.getText().toString().replace("￥", "");
            showLoadding();
            // authCode is the scanned payment code. The empty string fills fnGathering's
            // installment and preauthFreeze's order number; only POS pre-authorization sets the
            // order number.
            if (isPrepay) {
                TianTaManager.preauthFreeze(loginUser.getId(), selShopId, getMoneyFen(money), authCode, "", new PayCallBack(money));
            } else {
                TianTaManager.fnGathering(loginUser.getId(), selShopId, getMoneyFen(money), authCode, "", new PayCallBack(money));
            }
        }
    }

    //POS机预授权
    private void posPrepay(final String money) {
        SXFPayModel sxfPayModel = new SXFPayModel();
        sxfPayModel.setPackageName("com.m709459867.vnf");
        sxfPayModel.setIndustryId("81181268");
        sxfPayModel.setProductId("33326512");
        // The order id is the current time in yyyyMMddHHmmss form followed by the user id. The
        // same id is later sent to preauthFreeze as out_trade_no, which links the server record to
        // the terminal transaction.
        final String orderId = DateUtils.getFormatCurrentTime("yyyyMMddHHmmss") + loginUser.getId();
        sxfPayModel.setOrderId(orderId);
        sxfPayModel.setTradeKind("pre_authorization");//交易类型:预授权
        sxfPayModel.setPreType("pre_authorization");
        sxfPayModel.setAmount(money);
        // The request is serialized with Gson and handed to PosUtil, whose callback reports the
        // terminal's outcome in transCode.
        new PosUtil().doTrans(new Gson().toJson(sxfPayModel), new PosUtil.CallSuccess() {
            @Override
            public void Success(SXFPayModel sxfPayModel) {
                // Only code 100 contacts the server. Codes 101 to 104 just show a toast, and any
                // other code does nothing.
                switch (sxfPayModel.getTransCode()) {
                    case 100://交易成功，再通知服务器
                        showLoadding();
                        TianTaManager.preauthFreeze(loginUser.getId(), selShopId, getMoneyFen(money), "", orderId, new PayCallBack(money));
                        break;
                    case 101:
                        Toast.makeText(ScanPayActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
                        break;
                    case 102:
                        Toast.makeText(ScanPayActivity.this, "交易失败：" + sxfPayModel.getTransMsg(), Toast.LENGTH_SHORT).show();
                        break;
                    case 103:
                        Toast.makeText(ScanPayActivity.this, "连接服务失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 104:
                        Toast.makeText(ScanPayActivity.this, "交易待确认", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Shared result handler for scanned collection, scanned pre-authorization and POS
     * pre-authorization. It keeps the yuan amount only for the spoken announcement.
     */
    private class PayCallBack implements ICallBack {
        private String money;

        PayCallBack(String money) {
            this.money = money;
        }

        @Override
        public void run(Object result) {
            hideLoadding();
            // On failure the dialog just closes and the amount stays in the field, so the user can
            // retry.
            if (result == null || result instanceof String) {
                new AlertDialog.Builder(mContext).setTitle("提示")
                        .setMessage("付款失败，请重试")
                        .setPositiveButton("好的", null).create().show();
                return;
            }
            // Announces the yuan amount as typed: an input of "￥12.5" is spoken as "付款成功。金额12.5元".
            Speek.getInstance(mContext).Speeking("付款成功。金额" + money + "元");
            payModel = PayModel.getPaymodel((JSONObject) result);
            // Printing is on when the preference is unset (default 1). The field is cleared in
            // either case, because print reads payModel rather than the field.
            if (sharedPreferenceHelper.getIntValue("com.m709459867.vnf.isprint", 1) == 1) {
                connectDevice();
            } else {
                alert("交易成功！");
            }
            editText.setText("");
        }
    }

    /**
     * Looks up the chosen printer by its stored position in mAdapter. With no saved position or an
     * empty adapter, it sends the user to the printer settings screen instead.
     */
    private void connectDevice() {
        int pos = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (pos >= 0 && mAdapter.getCount() > 0) {
            BluetoothDevice device = mAdapter.getItem(pos);
            // A null device skips the loading indicator, because connectDevice(BluetoothDevice)
            // returns at once for null.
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
     * Returns early and hides the loading indicator when the Bluetooth check fails or there is no
     * device. Otherwise it connects through ConnectBluetoothTask and prints from its listener,
     * where a null result means no connection was made.
     */
    public void connectDevice(BluetoothDevice device) {
        if (!checkBluetoothState() || device == null) {
            hideLoadding();
            return;
        }
        ConnectBluetoothTask connectBluetoothTask = new ConnectBluetoothTask();
        connectBluetoothTask.setLoadLisneter(new ICallBack() {
            @Override
            public void run(Object result) {
                hideLoadding();
                if (result != null) {
                    try {
                        print((BluetoothSocket) result);
                    } catch (IOException e) {
                        e.printStackTrace();
                        alert("小票打印失败，请重试");
                        // After a write error the connection is torn down, so the next payment
                        // starts a fresh one.
                        cancelConnectTask();
                        closeSocket();
                    }
                } else {
                    alert("蓝牙已断开，请重试...");
                }
            }
        });
        // The running task is kept in mConnectTask so cancelConnectTask can stop it after printing
        // or after an error.
        mConnectTask = connectBluetoothTask.execute(device);
    }

    private void print(BluetoothSocket socket) throws IOException {
        // Receipt text is encoded in GBK. Alignment switches from 1 for the two title lines to 0
        // for the details, and the prepay flags choose the heading.
        PrintUtil pu = new PrintUtil(socket.getOutputStream(), "GBK");
        pu.printAlignment(1);
        pu.printLargeText("甜塔智付");
        pu.printLine(2);
        pu.printAlignment(1);
        pu.printText(isPrepay || isPosPrepay ? "预授权押金" : "移动收银台");
        pu.printLine(2);
        pu.printAlignment(0);
        pu.printDashLine();
        pu.printText("收款门店：" + payModel.getShopname());
        pu.printLine();
        pu.printText("操作员  ：" + payModel.getOperator());
        pu.printLine();
        pu.printText("交易时间：" + payModel.getPay_date());
        pu.printLine();
        pu.printText("系统单号：" + payModel.getOut_trade_no());
        pu.printLine();
        pu.printText("交易单号：" + payModel.getTrade_no());
        pu.printLine();
        pu.printText("支付方式：");
        // Known channels print as their Chinese names, matched case-insensitively. Any other
        // channel prints as given, and when there is no channel the pathway is printed.
        if (payModel.getPay_channel() != null) {
            if (payModel.getPay_channel().toLowerCase().equals("wechat"))
                pu.printLargeText("微信");
            else if (payModel.getPay_channel().toLowerCase().equals("alipay"))
                pu.printLargeText("支付宝");
            else
                pu.printLargeText(payModel.getPay_channel());
        } else {
            pu.printLargeText(payModel.getPathway());
        }
        pu.printLine();
        // The amount comes from the server reply through getDoubleMoney100, not from the typed
        // text.
        pu.printLargeText((isPrepay || isPosPrepay ? "押金金额(RMB)：￥" : "交易金额(RMB)：￥") + payModel.getDoubleMoney100() + "元");
        pu.printLine();
        pu.printDashLine();
        pu.printLine();
        pu.printText("打印时间：" + DateUtils.getCurrentDateTime());
        pu.printLine();
        pu.printText("客服电话：" + getString(R.string.app_phone));
        pu.printLine(4);

        // The connection is released after every receipt, so each payment reconnects.
        cancelConnectTask();
        closeSocket();
    }
}
