/*
 * Shows one payment's details fetched by trade number, lets staff edit its remark and a list of
 * used amounts, start a refund and reprint a receipt. loadData fills the views from the
 * TianTaManager result and builds moneyRecords, which the add, remove, save, refund and both print
 * paths all read. The list's first entry is edited in the fixed etRecordUsedMoney row, and each
 * later entry gets an inflated row in layUseMoneyWrap. Printing goes to the PAX terminal's printer
 * on a background thread when Util.isPAX() holds, otherwise over a Bluetooth socket to the saved
 * device. Amounts from payModel and refundfee are in hundredths of a yuan, while used amounts are
 * whole yuan that are scaled by 100 before subtracting.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.Record;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.util.ViewUtils;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 交易详情
 */

public class PaymentDetailActivity extends BasePrintActivity {

    /**
     * Trade number taken from the intent and sent with every load and save request; it stays null
     * when the extra is absent.
     */
    private String out_trade_no;
    /**
     * Refunded amount in hundredths of a yuan, kept as text and parsed each time it is shown or
     * printed. It is "0.00" when the intent carries none and is rewritten by onActivityResult
     * after a refund.
     */
    private String refundfee = "0.00";
    /**
     * Stays null until the detail request succeeds; the save, refund and print handlers check it
     * before use.
     */
    private PayModel payModel;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.ivSave)
    TextView ivSave;
    @BindView(R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.tvRecordMoney)
    TextView tvRecordMoney;
    @BindView(R.id.tvRecordRefund)
    TextView tvRecordRefund;
    @BindView(R.id.etRecordUsedMoney)
    EditText etRecordUsedMoney;
    @BindView(R.id.tvSaveRecordMoney)
    TextView tvSaveRecordMoney;
    @BindView(R.id.ivAddRecord)
    ImageView ivAddRecord;

    @BindView(R.id.ivBack)
    PressImageView ivBack;
    @BindView(R.id.tvRefund)
    PressTextView tvRefund;
    @BindView(R.id.layUsedMoney)
    LinearLayout layUsedMoney;
    @BindView(R.id.layUseMoneyWrap)
    LinearLayout layUseMoneyWrap;

    @BindView(R.id.tvPrint)
    TextView tvPrint;
    @BindView(R.id.layRecord)
    LinearLayout layRecord;

    /**
     * The first two keys are read in loadData; the third carries the refunded amount, in yuan,
     * back from RefundActivity.
     */
    public final static String KEY_TRADE_NO = "com.trade_no";
    public final static String KEY_REFUNDFEE = "com.refundfee";
    public final static String KEY_REFUNDFEE_FORRETURN = "com.refundfee_forreturn";
    /**
     * Index 0 is bound to etRecordUsedMoney and each later index to an inflated row. The same list
     * object is handed to RefundActivity through a static field, so changes made there are seen
     * here.
     */
    private List<Record> moneyRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because the request's callback writes into the bound
        // views.
        loadData();
    }
    private void loadData() {
        if (getIntent().hasExtra(KEY_TRADE_NO)) {
            out_trade_no = getIntent().getStringExtra(KEY_TRADE_NO);
        }
        if (getIntent().hasExtra(KEY_REFUNDFEE)) {
            refundfee = getIntent().getStringExtra(KEY_REFUNDFEE);
        }
        // The used-amount section is shown only when the saved receipt setting is positive; a
        // missing value reads as -1 and hides it.
        if (sharedPreferenceHelper.getIntValue("com.receipt.setting",-1)>0){
            layRecord.setVisibility(View.VISIBLE);
        }else {
            layRecord.setVisibility(View.GONE);
        }
        //加载交易详情
        showLoadding();
        // A null or String result counts as a failure and leaves payModel null, so the save,
        // refund and print handlers then do nothing useful.
        TianTaManager.getPaymentDetail(out_trade_no, new ICallBack() {
            @Override
            public void run(Object result) {
                hideLoadding();
                if (result == null||result instanceof String) {
                    alert(getString(R.string.loading_error));
                } else {
                    payModel = PayModel.getPaymodel((JSONObject) result);
                    tv1.setText(payModel.getCompany());
                    tv2.setText(payModel.getShopname());
                    tv3.setText(payModel.getOperator());
                    tv4.setText(payModel.getTrade_no());
                    tv5.setText(payModel.getOut_trade_no());
                    tv6.setText(payModel.getPay_channel());
                    tv7.setText(payModel.getDoubleMoney100()+"元");
                    // refundfee is in hundredths, so "1250" becomes 12.5 before
                    // DoubleUtil.parseTwoPointNumber formats it.
                    tv8.setText(DoubleUtil.parseTwoPointNumber(Double.parseDouble(refundfee)/100)+"元");
                    tv9.setText(payModel.getPay_date());
                    String moneyInfo=payModel.getFinalinfo();
                    tv10.setText(moneyInfo);
                    // Remaining refundable hundredths; for example, money "1000" with refundfee
                    // "1000" gives 0 and hides the refund button, which nothing here shows again.
                    double remindFee=Double.parseDouble(payModel.getMoney())-Double.parseDouble(refundfee);
                    if (remindFee<=0){
                        tvRefund.setVisibility(View.GONE);
                    }

                    tvRemark.setText(payModel.getRemark());
                    tvRecordMoney.setText(payModel.getDoubleMoney100()+"元");
                    // Saved used amounts come back joined by "_". String.split drops the trailing
                    // empty piece left by saveRecordMoney, so "2.5_3_" yields two records. Records
                    // loaded this way are marked disabled, which locks their inflated rows.
                    if (payModel.getRefund_remark()!=null&&payModel.getRefund_remark().contains("_")){
                        List<String> usedMoney= Arrays.asList(payModel.getRefund_remark().split("_"));
                        moneyRecords=new ArrayList<>();
                        for (int i=0;i<usedMoney.size();i++){
                            Record record=new Record();
                            record.setEnable(false);
                            record.setMoney(usedMoney.get(i));
                            moneyRecords.add(record);
                        }
                        // Entry 0 goes into the fixed row; only the later entries need inflated
                        // rows.
                        etRecordUsedMoney.setText(moneyRecords.get(0).getMoney());
                        if (moneyRecords.size()>1){
                            buidRecordsLine();
                        }
                    }else {
                        // Without "_", the whole remark, which may be null or empty, becomes a
                        // single editable record.
                        moneyRecords=new ArrayList<>();
                        Record record=new Record();
                        record.setMoney(payModel.getRefund_remark());
                        record.setEnable(true);
                        moneyRecords.add(record);
                        etRecordUsedMoney.setText(payModel.getRefund_remark());
                    }
                    double totalMoney=Double.parseDouble(payModel.getMoney());
                    double usedAll=0;
                    for (int i=0;i<moneyRecords.size();i++){
                        if (!StringUtil.isEmpty(moneyRecords.get(i).getMoney())){
                            usedAll+=Double.parseDouble(moneyRecords.get(i).getMoney());
                        }
                    }
                    // Used amounts are whole yuan, so they are scaled by 100 before being taken
                    // from the total. For example, total "1000" with records "2.5" and "3" leaves
                    // 1000 - 550 = 450, which is shown as 4.5 before formatting.
                    usedAll=totalMoney-(usedAll*100);
                    tvRecordRefund.setText(DoubleUtil.parseTwoPointNumber(usedAll/100)+"元");

                }
            }
        });

    }

    /**
     * Rebuilds the extra rows from moneyRecords. It is called after loading, after each removal
     * and after each added record.
     */
    private void buidRecordsLine() {
        //为layUseMoneyWrap添加布局
        for (int i=layUseMoneyWrap.getChildCount();i>0;i--){
            if (layUseMoneyWrap.getChildAt(i)!=null){
                layUseMoneyWrap.removeViewAt(i);
            }
        }
        // Rows start at index 1 because index 0 sits in the fixed row. Each row's text comes from
        // moneyRecords, so a rebuild replaces anything typed into the rows since it was last
        // copied into the list.
        for (int i=1;i<moneyRecords.size();i++){
            LinearLayout linearLayout= (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_payment_detail,null);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewUtils.dip2px(mContext,40)));
            EditText editText= linearLayout.findViewById(R.id.etRecordUsedMoney);
            editText.setText(moneyRecords.get(i).getMoney());
            editText.setEnabled(moneyRecords.get(i).isEnable());
            // The tag holds the record index. Because every removal triggers a full rebuild, the
            // tags are renumbered and keep matching the list.
            editText.setTag(i);
            ImageView imageView= linearLayout.findViewById(R.id.ivRemoveRecord);
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag= (int) v.getTag();
                    // Removing an entry shifts the later entries down one place; the rebuild then
                    // redraws the rows to match.
                    moneyRecords.remove(tag);
                    buidRecordsLine();
                }
            });
            layUseMoneyWrap.addView(linearLayout);
        }
    }

    /**
     * 保存已使用金额
     */
    @OnClick(R.id.tvSaveRecordMoney)
    void saveRecordMoney(){
        // Nothing is saved before the details have loaded.
        if (payModel==null){
            return;
        }
        StringBuilder stringBuilder=new StringBuilder();
        // Record i is paired with the first direct EditText child of row i of layUseMoneyWrap. If
        // row i has none, the inner search moves on to the later rows.
        for (int i=0;i<moneyRecords.size();i++){
            EditText editText=null;
            for (int j=i;j<layUseMoneyWrap.getChildCount();j++){
                LinearLayout linearLayout= (LinearLayout) layUseMoneyWrap.getChildAt(j);
                for (int k=0;k<linearLayout.getChildCount();k++){
                    View view=linearLayout.getChildAt(k);
                    if (view instanceof EditText){
                        editText= (EditText) view;
                        break;
                    }
                }
                if (editText!=null){
                    break;
                }
            }
            if (editText!=null) {
                // Each value is followed by "_", for example "2.5_3_", the format loadData splits.
                // An empty field still adds "_", so the string is non-empty whenever any field was
                // found.
                stringBuilder.append(editText.getText()+"_");
                // Copies the typed text into the record, so the totals, the refund screen and the
                // receipts all use it.
                moneyRecords.get(i).setMoney(editText.getText().toString());
            }
        }
        String money=stringBuilder.toString();
        // The string is empty only when no EditText was paired, for example when the record list
        // is empty.
        if (!StringUtil.isEmpty(money)){
            showLoadding("正在保存已使用金额");
            TianTaManager.saveRecordMoney(money, out_trade_no, new ICallBack() {
                @Override
                public void run(Object result) {
                    hideLoadding();
                    if (result == null) {
                        alert("保存失败，请重试");
                    } else {
                        alert("保存成功");
                        // Moves focus to layUsedMoney, away from the field just edited.
                        layUsedMoney.requestFocus();
                        double totalMoney=Double.parseDouble(payModel.getMoney());
                        double usedAll=0;
                        for (int i=0;i<moneyRecords.size();i++){
                            if (!StringUtil.isEmpty(moneyRecords.get(i).getMoney())){
                                usedAll+=Double.parseDouble(moneyRecords.get(i).getMoney());
                            }
                        }
                        // Same scaling as in loadData; an exact zero is written out directly as
                        // "0.00元".
                        usedAll=totalMoney-(usedAll*100);
                        if (usedAll==0){
                            tvRecordRefund.setText("0.00元");
                        }else{
                            tvRecordRefund.setText(DoubleUtil.parseTwoPointNumber(usedAll/100)+"元");
                        }

                    }
                }
            });

        }
    }
    @OnClick(R.id.ivBack)
    void back(){
        finish();
    }

    /**
     * 显示备注输入框
     */
    @OnClick(R.id.tvRemark)
    void showRemarkEdit() {
        tvRemark.setVisibility(View.GONE);
        etRemark.setVisibility(View.VISIBLE);
        ivSave.setVisibility(View.VISIBLE);
        // Editing starts from the text currently shown.
        etRemark.setText(tvRemark.getText().toString());
    }

    /**
     * 保存备注
     */
    @OnClick(R.id.ivSave)
    void saveRemark() {
        String remark = etRemark.getText().toString();
        // An empty remark is not sent, and the edit field stays open.
        if (!StringUtil.isEmpty(remark)) {
            showLoadding("正在保存备注");
            TianTaManager.saveRemark(remark, out_trade_no, new ICallBack() {
                @Override
                public void run(Object result) {
                    hideLoadding();
                    if (result == null) {
                        alert("保存失败，请重试");
                    } else {
                        alert("备注保存成功");
                        tvRemark.setVisibility(View.VISIBLE);
                        etRemark.setVisibility(View.GONE);
                        ivSave.setVisibility(View.GONE);
                        // Only the shown text changes. payModel keeps the remark it was loaded
                        // with, and that is the remark both receipts print.
                        tvRemark.setText(etRemark.getText().toString());
                    }
                }
            });

        }
    }
    /**
     * 申请退款
     */
    @OnClick(R.id.tvRefund)
    void refund() {
        if (payModel!=null){
            Intent intent=new Intent(mContext,RefundActivity.class);
            intent.putExtra("com.m709459867.refundactivity.model",payModel);
            intent.putExtra("com.m709459867.refundactivity.refMoney",refundfee);
            // The list is passed through a static field rather than an intent extra, so
            // RefundActivity works on this exact list.
            RefundActivity.moneyRecords=moneyRecords;
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1&&resultCode==RESULT_OK){
            String refundStr=data.getStringExtra(KEY_REFUNDFEE_FORRETURN);
            tv8.setText(refundStr+"元");
            // RefundActivity returns yuan, which is stored back as hundredths text. For example,
            // "12.5" becomes "1250.0", which the later parseDouble calls still accept.
            refundfee=(Double.parseDouble(refundStr)*100)+"";
        }
    }

    /**
     * 打印
     */
    @OnClick(R.id.tvPrint)
    void print() {

        // PAX terminals print on their built-in printer; other devices use the saved Bluetooth
        // printer.
        if (Util.isPAX()) {
            reprintForPAXPOS("商户");
        }else {
            connectDevice();
        }
    }

    public void connectDevice(BluetoothDevice device) {
        // If the Bluetooth check fails, the loading indicator shown by the caller is hidden; a
        // null device otherwise leads to nothing.
        if (!checkBluetoothState()) {
            hideLoadding();
            return;
        }
        if (device != null) {
            // The task runs with the device and hands the connected socket, or null, to the
            // listener.
            ConnectBluetoothTask task = new ConnectBluetoothTask();
            task.setLoadLisneter(new ICallBack() {
                @Override
                public void run(Object result) {
                    hideLoadding();
                    if (result != null) {
                        BluetoothSocket bluetoothSocket = (BluetoothSocket) result;
                        try {
                            // Passing true closes the connection after the receipt; on
                            // IOException, the task and socket are closed here instead.
                            print(bluetoothSocket, "商户", true);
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
            // Kept in mConnectTask so that cancelConnectTask can stop it.
            mConnectTask = task.execute(device);
        }
    }

    /**
     * 打印
     *
     * @param copyName        存根名称，如 商户
     * @param closeConnection 打印后是否关闭连接
     */
    private void print(BluetoothSocket socket, String copyName, boolean closeConnection) throws IOException {
        // No receipt is written unless the details have loaded.
        if (payModel == null) {
            alert("保存失败，请重试");
            return;
        }
        // Text is written to the socket's output stream encoded as GBK.
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(), "GBK");
        //开始打印
        //打印抬头
        printUtil.printAlignment(1);
        printUtil.printLargeText("示例收银");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("移动收银台(重打印)");
        printUtil.printLine(2);
        //左对齐打印
        printUtil.printAlignment(0);
        printUtil.printText(copyName+"存根             请妥善保管");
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
        // Same conversion from hundredths to yuan as the refund line on screen.
        printUtil.printLargeText("￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(refundfee) / 100) + "元");
        printUtil.printLine();
        if (payModel.getRemark()!=null&&payModel.getRemark().length()>0){
            printUtil.printText("备注："+payModel.getRemark());
            printUtil.printLine();
        }
        // The first used amount carries the label; later ones use eight spaces in its place.
        for (int i=0;i<moneyRecords.size();i++){
            if (i==0){
                printUtil.printText("已使用："+moneyRecords.get(i).getMoney());
            }else {
                printUtil.printText("        "+moneyRecords.get(i).getMoney());
            }
            printUtil.printLine();
        }
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        printUtil.printLine(4);
        // The connection is closed after printing only when the caller asks for it.
        if (closeConnection) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * 重打印，适用于百富POS机
     */
    private void reprintForPAXPOS(final String copyName) {
        if (payModel==null){
            alert("数据错误，请重试");
            return;
        }
        // Runs on its own thread so the printer calls do not block the UI thread; it reads
        // payModel, refundfee and moneyRecords from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PAXPrinterManager manager = PAXPrinterManager.getInstance();
                // Each reprint calls init on the shared instance and then sets the gray level,
                // indent and font before any text.
                manager.init();
                manager.setGray(4);
                manager.leftIndents((short) (48*2));
                manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
                manager.printStr("示例收银\n\n", null);
                manager.leftIndents((short) (36*2));
                manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
                manager.printStr("移动收银台(重打印)\n\n", null);
                // The header indents are reset to zero for the body lines.
                manager.leftIndents((short) 0);
                manager.printStr(copyName+"存根       请妥善保管\n", null);
                manager.printStr("————————————————\n", null);
                manager.printStr("收款门店：" + payModel.getShopname() + "\n", null);
                manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
                manager.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
                manager.printStr("姓    名：" + payModel.getOperator() + "\n", null);
                manager.printStr("交易时间：" + payModel.getPay_date() + "\n", null);
                manager.printStr("系统单号：" + payModel.getOut_trade_no() + "\n", null);
                manager.printStr("交易单号：" + payModel.getTrade_no() + "\n", null);
                manager.printStr("支付方式：", null);
                manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
                // The channel is shown in Chinese for "wechat" and "alipay" in any letter case and
                // as given otherwise; getPathway is used when the channel is null.
                if (payModel.getPay_channel() != null) {
                    if (payModel.getPay_channel().toLowerCase().equals("wechat")) {
                        manager.printStr("微信\n", null);
                    } else if (payModel.getPay_channel().toLowerCase().equals("alipay")) {
                        manager.printStr("支付宝\n", null);
                    } else {
                        manager.printStr(payModel.getPay_channel() + "\n", null);
                    }
                } else {
                    manager.printStr(payModel.getPathway() + "\n", null);
                }
                manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
                manager.printStr("交易金额：", null);
                // Amount values use the larger font, and the font switches back to 24x24 for the
                // next label.
                manager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
                manager.printStr("￥" + payModel.getDoubleMoney100() + "元\n", null);
                manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
                manager.printStr("退款金额：", null);
                manager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
                manager.printStr("￥" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(refundfee) / 100) + "元\n", null);
                manager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
                if (payModel.getRemark()!=null&&payModel.getRemark().length()>0){
                    manager.printStr("备    注："+payModel.getRemark()+"\n", null);
                }
                for (int i=0;i<moneyRecords.size();i++){
                    if (i==0){
                        manager.printStr("已使用："+moneyRecords.get(i).getMoney()+"\n", null);
                    }else {
                        manager.printStr("        "+moneyRecords.get(i).getMoney()+"\n", null);
                    }
                }
                manager.printStr("————————————————\n", null);
                manager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
                manager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
                manager.printStr("客服电话:" + getString(R.string.app_phone)+"\n", null);
                manager.printStr(getString(R.string.app_web_url) + "\n", null);
                // Feeds paper after the last line; start is called only after every line has been
                // set.
                manager.step(100);
                manager.start();
            }
        }).start();
    }

    private void connectDevice() {
        // The saved position indexes into mAdapter. A negative value or an empty adapter sends the
        // user to choose a printer.
        int lastPosition = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (lastPosition >= 0 && mAdapter.getCount() > 0) {
            BluetoothDevice device = mAdapter.getItem(lastPosition);
            if (device != null) {
                // The loading indicator appears only for a real device; connectDevice(device) does
                // nothing further with null.
                showLoadding();
            }
            connectDevice(device);
        } else {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        }
    }

    /**
     * 添加已使用记录
     */
    @OnClick(R.id.ivAddRecord)
    void addMoneyRecord(){
        // The list can still be unset if this is tapped before the details load. A record that
        // lands at index 0 gets no inflated row, because index 0 belongs to the fixed row.
        if (moneyRecords==null){
            moneyRecords=new ArrayList<>();
        }
        Record record=new Record();
        // New entries start at "0", which adds nothing to the used total.
        record.setMoney("0");
        record.setEnable(true);
        moneyRecords.add(record);
        buidRecordsLine();
    }
}
