/*
 * Shows one pre-authorization deposit record, fetched by its trade number, and reprints its
 * receipt. onCreate inflates and binds the layout, then loadPrePaymentDetailData reads the trade
 * number and status from the launching Intent, opens the lattice printer and asks TianTaManager
 * for the record. Its callback fills the TextViews and stores the parsed model that every print
 * path reads. Tapping the amount row calls print, which sends PAX terminals to printPAX and all
 * other devices through connectDevice to a Bluetooth socket. In both paths the Intent's status
 * string picks the receipt template: FREEZE, CONSUME, REFUND, or anything else as a cancellation.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.application.MyApplication;
import com.m709459867.vnf.manager.PAXPrinterManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PrePaymentDetailModel;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.PrintUtil;
import com.m709459867.vnf.util.QRCodeUtil;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.util.ViewUtils;
import com.m709459867.vnf.view.PressImageView;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class PrePaymentDetailActivity extends BasePrintActivity
{

    @BindView(R.id.iv_back)
    PressImageView ivBack;

    @BindView(R.id.tv_unit_content)
    TextView tvUnitContent;

    @BindView(R.id.tv_shop_name_content)
    TextView tvShopNameContent;

    @BindView(R.id.tv_staff_name_content)
    TextView tvStaffNameContent;

    @BindView(R.id.tv_deal_number_content)
    TextView tvDealNumberContent;

    @BindView(R.id.tv_system_number_content)
    TextView tvSystemNumberContent;

    @BindView(R.id.tv_pay_mode_content)
    TextView tvPayModeContent;

    @BindView(R.id.tv_pay_type_content)
    TextView tvPayTypeContent;

    @BindView(R.id.tv_cash_sum_content)
    TextView tvCashSumContent;

    @BindView(R.id.tv_consume_sum_content)
    TextView tvConsumeSumContent;

    @BindView(R.id.tv_pay_time_content)
    TextView tvPayTimeContent;

    @BindView(R.id.tv_pay_status_content)
    TextView tvPayStatusContent;

    @BindView(R.id.tv_remark)
    TextView tvRemark;

    /**
     * Declared as a TextView and used as the save button. It is shown only while the remark is
     * being edited, and tapping it runs saveRemark.
     */
    @BindView(R.id.iv_save)
    TextView ivSave;

    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * The amount row is the print trigger: its click handler is print, so no separate print button
     * is bound.
     */
    @BindView(R.id.unloaded_pay_money_layou)
    RelativeLayout payMoneyLayout;

    public static final String KEY_TRADE_NO = "com.trade_no";
    public static final String KEY_REFUNDFEE_FORRETURN = "com.refundfee_forreturn";
    /**
     * Status extra written by the launching screen. Its value decides both the consume amount
     * shown on screen and which receipt template is printed.
     */
    public static final String KEY_PAY_STATUS = "com.PrePaymentDetailActivity.payStatus";
    /**
     * Trade number taken from the Intent. The same value is sent to the detail request and to the
     * remark save, and it stays null when the extra is absent.
     */
    private String out_trade_no;
    /**
     * Compared against the literal strings FREEZE, CONSUME and REFUND; any other non-null value is
     * treated as the cancel case when printing.
     */
    private String pay_status;
    /**
     * Null until the detail request succeeds. print refuses to run while it is null, and every
     * receipt template reads its fields.
     */
    private PrePaymentDetailModel prePaymentDetailModel;
    /**
     * Stays null when opening the lattice printer throws; the freeze receipt checks for null
     * before using it on the matching manufacturer.
     */
    private LatticePrinter latticePrinter;

    /**
     * The view must be bound before loading starts, because the load callback writes straight into
     * the bound TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layoutPrePaymentDetailView();
        loadPrePaymentDetailData();
    }

    public void layoutPrePaymentDetailView()
    {
        // setContentView has to come before ButterKnife.bind, since binding looks up the annotated
        // view ids in the inflated layout.
        setContentView(R.layout.activity_pre_payment_detail);
        ButterKnife.bind(this);
    }

    /**
     * Reads the Intent extras, opens the lattice printer, then starts an asynchronous detail
     * request and populates the screen from its callback. Both extras are optional: a missing
     * trade number is passed on as null, and a missing status leaves the consume field untouched.
     */
    public void loadPrePaymentDetailData()
    {
        if (getIntent().hasExtra(KEY_TRADE_NO))
        {
            out_trade_no = getIntent().getStringExtra(KEY_TRADE_NO);

        }
        if (getIntent().hasExtra(KEY_PAY_STATUS))
        {
            pay_status = getIntent().getStringExtra(KEY_PAY_STATUS);
        }
        // Opening the lattice printer can fail on devices without that SDK service. The exception
        // is only printed, so the activity still loads and latticePrinter remains null.
        try {
            latticePrinter = WeiposImpl.as().openLatticePrinter();
        }catch (Exception e){
            System.out.println(e.getMessage());
        }

        // The loading indicator shown here is hidden as the first step of the callback, on both
        // the success and failure branches.
        showLoadding();
        TianTaManager.getPrePaymentDetail(out_trade_no, new ICallBack()
        {
            @Override
            public void run(Object data)
            {
                hideLoadding();
                // A null result or a String result counts as failure. Only a non-String object
                // reaches the branch below, where it is cast to JSONObject and parsed.
                if (data == null || data instanceof  String)
                {
                    alert(getString(R.string.loading_error));
                } else
                {
                    // Stored in the field rather than in a local, so the later print handlers can
                    // reuse the loaded record without fetching it again.
                    prePaymentDetailModel = PrePaymentDetailModel.getPrePaymentDetailModel((JSONObject) data);
                    tvUnitContent.setText(prePaymentDetailModel.getCompany());
                    tvShopNameContent.setText(prePaymentDetailModel.getShopname());
                    tvStaffNameContent.setText(prePaymentDetailModel.getOperator());
                    tvDealNumberContent.setText(prePaymentDetailModel.getTrade_no());
                    tvSystemNumberContent.setText(prePaymentDetailModel.getOut_trade_no());
                    tvPayModeContent.setText(prePaymentDetailModel.getPay_channel());
                    // The payment type is always shown as the fixed pre-authorization label,
                    // whatever the record says.
                    tvPayTypeContent.setText("预授权");
                    tvCashSumContent.setText(prePaymentDetailModel.getMoney100() + "元");
                    // The second amount depends on the Intent status. FREEZE shows
                    // getRefundmoney100, CONSUME shows getConsumeMoney100, REFUND shows a fixed
                    // 0.00元, and an unknown status such as CANCEL falls back to
                    // getConsumeMoney100. A null or empty status skips this block, so the field
                    // keeps its layout text.
                    if ( pay_status != null && pay_status.length() > 0){
                        if(pay_status.equals("FREEZE")){
                            tvConsumeSumContent.setText(prePaymentDetailModel.getRefundmoney100() + "元");
                        }else if(pay_status.equals("CONSUME")) {
                            tvConsumeSumContent.setText(prePaymentDetailModel.getConsumeMoney100() + "元");
                        } else if (pay_status.equals("REFUND")) {
                            tvConsumeSumContent.setText("0.00" + "元");
                        }else {
                            tvConsumeSumContent.setText(prePaymentDetailModel.getConsumeMoney100() + "元");
                        }
                    }
                   
                    tvPayTimeContent.setText(prePaymentDetailModel.getPay_date());
                    // The status row is filled from getPathway, not from the Intent's status
                    // string.
                    tvPayStatusContent.setText(prePaymentDetailModel.getPathway());
                    // A null or empty remark is shown as an empty string, so the view never keeps
                    // stale text from a previous record.
                    if (prePaymentDetailModel.getRemark() != null && prePaymentDetailModel.getRemark().length() > 0)
                    {
                        tvRemark.setText(prePaymentDetailModel.getRemark());
                    }else {
                        tvRemark.setText("");
                    }
                    if (prePaymentDetailModel.getRemark() != null && prePaymentDetailModel.getRemark().length() > 0)
                    {
                        tvRemark.setText(prePaymentDetailModel.getRemark());
                    }
                }
            }
        });


    }


    /**
     * Closes the detail screen without saving any unsaved remark edit.
     */
    @OnClick(R.id.iv_back)
    public void back()
    {
        finish();
    }

    /**
     * Switches the remark from display mode to edit mode by hiding the TextView, showing the
     * EditText and save button, and copying the current remark into the editor.
     */
    void showRemarkEdit()
    {
        tvRemark.setVisibility(View.GONE);
        etRemark.setVisibility(View.VISIBLE);
        ivSave.setVisibility(View.VISIBLE);
        etRemark.setText(tvRemark.getText().toString());
    }

    /**
     * Sends the edited remark to the server under the same trade number. It returns silently when
     * StringUtil.isEmpty reports the text as empty, so an empty remark never triggers a request.
     */
    @OnClick(R.id.iv_save)
    void saveRemark()
    {
        String remark = etRemark.getText().toString();
        if (StringUtil.isEmpty(remark))
        {
            return;
        }
        showLoadding("正在保存备注");
        TianTaManager.saveRemark(remark, out_trade_no, new ICallBack()
        {
            @Override
            public void run(Object data)
            {
                hideLoadding();
                // Unlike the load callback, only a null result counts as failure here; any other
                // object is taken as success.
                if (data == null)
                {
                    alert("保存失败，请重试");
                } else
                {
                    alert("备注保存成功");
                    // On success the screen returns to display mode. The text is read from the
                    // EditText again, so the view shows whatever the field holds when the reply
                    // arrives.
                    tvRemark.setVisibility(View.VISIBLE);
                    etRemark.setVisibility(View.GONE);
                    ivSave.setVisibility(View.GONE);
                    tvRemark.setText(etRemark.getText().toString());
                }
            }
        });
    }

    /**
     * Entry point for reprinting. It needs the loaded model first; after that, Util.isPAX decides
     * between the terminal's built-in printer and a Bluetooth printer.
     */
    @OnClick(R.id.unloaded_pay_money_layou)
    void print()
    {
        if(prePaymentDetailModel == null){
            alert(getString(R.string.loading_error));
            return;
        }
        if(Util.isPAX()){
            printPAX();
            return;
        }
        connectDevice();
    }


    /**
     * Looks up the Bluetooth printer chosen earlier, whose position is stored under
     * "com.device.id" in shared preferences. The default of -1, or an empty adapter list, sends
     * the user to the Bluetooth print settings screen instead.
     */
    private void connectDevice()
    {
        int id = sharedPreferenceHelper.getIntValue("com.device.id", -1);
        if (id >= 0 && mAdapter.getCount() > 0)
        {
            // The stored number is used directly as a position in mAdapter, so it must still match
            // the adapter's current order.
            BluetoothDevice device = mAdapter.getItem(id);
            if (device != null)
            {
                // The loading indicator is only shown when a device was found;
                // connectDevice(device) hides it again on each of its exits that show it.
                showLoadding();
            }
            connectDevice(device);
        } else
        {
            alert("请选择打印设备");
            startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
        }
    }

    /**
     * Opens a connection on a background task and prints once a socket arrives. Loading is hidden
     * when Bluetooth is unavailable and again when the task reports back, whether or not it
     * connected.
     */
    public void connectDevice(BluetoothDevice device){
        // When the Bluetooth state check fails, the loading indicator shown by the caller is
        // hidden here, because no task will run to hide it later.
        if (!checkBluetoothState()) {
            hideLoadding();
            return;
        }
        if (device != null) {
            ConnectBluetoothTask connectBluetoothTask = new ConnectBluetoothTask();
            connectBluetoothTask.setLoadLisneter(new ICallBack() {
                @Override
                public void run(Object data) {
                    hideLoadding();
                    if (data != null) {
                        BluetoothSocket socket = (BluetoothSocket) data;
                        try {
                            // Picks the template from the Intent status: FREEZE prints the deposit
                            // receipt with its QR code, CONSUME the completion, REFUND the
                            // unfreeze, and any other value the cancellation. Every call passes
                            // true so the socket is closed afterwards.
                            if(pay_status.equals("FREEZE")){
                                printForFreeze(socket, "商户", true);

                            }else if(pay_status.equals("CONSUME")){
                                printForConsume(socket, "商户", true);
                            }else if (pay_status.equals("REFUND")) {
                                printForUnfreeze(socket, "商户", true);
                            } else {
                                printForCancel(socket, "商户", true);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            alert("小票打印失败，请重试");
                            cancelConnectTask();
                            closeSocket();
                        }

                    } else {
                        // A null result from the task means no socket could be opened.
                        alert("蓝牙已断开，请重试...");

                    }
                }
            });
            // The running task is kept in mConnectTask so that cancelConnectTask can stop it after
            // printing or after a write failure.
            mConnectTask = connectBluetoothTask.execute(device);
        }
    }

    /**
     * Writes the cancellation receipt to the Bluetooth socket: a centered title block, then
     * left-aligned rows for the shop, logged-in account, operator, time, both order numbers,
     * channel and amounts, then a footer with print time and contact details. The cancelled amount
     * is taken from getRefundmoney100.
     */
    private void printForCancel(BluetoothSocket socket,String merchantName, boolean autoClosePrinter) throws IOException {
        if(prePaymentDetailModel == null){
            alert("保存失败，请重试");
            return;
        }
        // Text is encoded as GBK before it is written to the socket, so the Chinese labels reach
        // the printer in that encoding.
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(),"GBK");
        printUtil.printAlignment(1);
        printUtil.printLargeText("样例收银");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("预授权撤销完成(重打印)");
        printUtil.printLine(2);

        // Alignment goes back to 0 before the stub line, so everything from here to the footer
        // uses the body alignment rather than the title alignment.
        printUtil.printAlignment(0);
        printUtil.printText(merchantName + "存根             请妥善保管");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("收款门店：" + prePaymentDetailModel.getShopname());
        printUtil.printLine();
        printUtil.printText("操作账号：" + getLoginUser().getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + prePaymentDetailModel.getOperator());
        printUtil.printLine();
        printUtil.printText("交易时间：" + prePaymentDetailModel.getPay_date());
        printUtil.printLine();
        printUtil.printText("系统单号：" + prePaymentDetailModel.getOut_trade_no());
        printUtil.printLine();
        printUtil.printText("交易单号：" + prePaymentDetailModel.getTrade_no());
        printUtil.printLine();
        // The label and the value are written separately so the value can use the large font while
        // the label stays at normal size; the same pattern is used for the amounts below.
        printUtil.printText("支付方式：");
        printUtil.printLargeText(prePaymentDetailModel.getPay_channel());
        printUtil.printLine();
        printUtil.printText("押金金额：");
        printUtil.printLargeText("￥" + prePaymentDetailModel.getMoney100() + "元");
        printUtil.printLine();
        printUtil.printText("撤销金额：");
        printUtil.printLargeText("￥" + prePaymentDetailModel.getRefundmoney100() + "元");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        // The trailing blank lines feed the paper so the last printed text clears the cutter or
        // tear bar.
        printUtil.printLine(4);

        // When true, the connection is released as soon as the receipt is written; a false value
        // would leave the socket open for another receipt.
        if(autoClosePrinter) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * Same layout as the cancellation receipt, used for the REFUND status. Only the title and the
     * second amount's label change; the amount still comes from getRefundmoney100.
     */
    private void printForUnfreeze(BluetoothSocket socket,String merchantName, boolean autoClosePrinter) throws IOException {
        if(prePaymentDetailModel == null){
            alert("保存失败，请重试");
            return;
        }
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(),"GBK");
        printUtil.printAlignment(1);
        printUtil.printLargeText("样例收银");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("预授权解冻完成(重打印)");
        printUtil.printLine(2);

        printUtil.printAlignment(0);
        printUtil.printText(merchantName + "存根             请妥善保管");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("收款门店：" + prePaymentDetailModel.getShopname());
        printUtil.printLine();
        printUtil.printText("操作账号：" + getLoginUser().getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + prePaymentDetailModel.getOperator());
        printUtil.printLine();
        printUtil.printText("交易时间：" + prePaymentDetailModel.getPay_date());
        printUtil.printLine();
        printUtil.printText("系统单号：" + prePaymentDetailModel.getOut_trade_no());
        printUtil.printLine();
        printUtil.printText("交易单号：" + prePaymentDetailModel.getTrade_no());
        printUtil.printLine();
        printUtil.printText("支付方式：");
        printUtil.printLargeText(prePaymentDetailModel.getPay_channel());
        printUtil.printLine();
        printUtil.printText("押金金额：");
        printUtil.printLargeText("￥" + prePaymentDetailModel.getMoney100() + "元");
        printUtil.printLine();
        printUtil.printText("解冻金额：");
        printUtil.printLargeText("￥" + prePaymentDetailModel.getRefundmoney100() + "元");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        printUtil.printLine(4);

        if(autoClosePrinter) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * Same layout as the other socket receipts, used for the CONSUME status. The second amount is
     * the consumed sum from getConsumeMoney100.
     */
    private void printForConsume(BluetoothSocket socket,String merchantName, boolean autoClosePrinter) throws IOException {
        if(prePaymentDetailModel == null){
            alert("保存失败，请重试");
            return;
        }
        PrintUtil printUtil = new PrintUtil(socket.getOutputStream(),"GBK");
        printUtil.printAlignment(1);
        printUtil.printLargeText("样例收银");
        printUtil.printLine(2);
        printUtil.printAlignment(1);
        printUtil.printText("预授权完成(重打印)");
        printUtil.printLine(2);

        printUtil.printAlignment(0);
        printUtil.printText(merchantName + "存根             请妥善保管");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("收款门店：" + prePaymentDetailModel.getShopname());
        printUtil.printLine();
        printUtil.printText("操作账号：" + getLoginUser().getUname());
        printUtil.printLine();
        printUtil.printText("姓    名：" + prePaymentDetailModel.getOperator());
        printUtil.printLine();
        printUtil.printText("交易时间：" + prePaymentDetailModel.getPay_date());
        printUtil.printLine();
        printUtil.printText("系统单号：" + prePaymentDetailModel.getOut_trade_no());
        printUtil.printLine();
        printUtil.printText("交易单号：" + prePaymentDetailModel.getTrade_no());
        printUtil.printLine();
        printUtil.printText("支付方式：");
        printUtil.printLargeText(prePaymentDetailModel.getPay_channel());
        printUtil.printLine();
        printUtil.printText("押金金额：");
        printUtil.printLargeText("￥" + prePaymentDetailModel.getMoney100() + "元");
        printUtil.printLine();
        printUtil.printText("消费金额：");
        printUtil.printLargeText("￥" + prePaymentDetailModel.getConsumeMoney100() + "元");
        printUtil.printLine();
        printUtil.printDashLine();
        printUtil.printLine();
        printUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
        printUtil.printLine();
        printUtil.printText("客服电话：" + getString(R.string.app_phone));
        printUtil.printLine();
        printUtil.printText(getString(R.string.app_web_url));
        printUtil.printLine(4);

        if(autoClosePrinter) {
            cancelConnectTask();
            closeSocket();
        }
    }

    /**
     * Deposit receipt for the FREEZE status. The header and body are written at once; the QR code
     * and footer follow only after the QR image has been generated on a worker thread. Unlike the
     * other three socket templates, this one has no null check on the model.
     */
    private void printForFreeze(BluetoothSocket socket, String merchantName, boolean autoClosePrinter) throws IOException {

        final PrintUtil pUtil = new PrintUtil(socket.getOutputStream(),"GBK");
        pUtil.printAlignment(1);
        pUtil.printLargeText("样例收银");
        pUtil.printLine(2);
        pUtil.printAlignment(1);
        pUtil.printText("预授权押金(重打印)");
        pUtil.printLine(2);
        // Here the stub line is written before alignment switches to 0, so it keeps the title's
        // alignment, unlike the other templates.
        pUtil.printText(merchantName + "存根             请妥善保管");
        pUtil.printLine();
        pUtil.printAlignment(0);
        pUtil.printDashLine();
        pUtil.printLine();
        pUtil.printText("收款门店：" + prePaymentDetailModel.getShopname());
        pUtil.printLine();
        pUtil.printText("操作账号：" + getLoginUser().getUname());
        pUtil.printLine();
        pUtil.printText("姓    名：" + prePaymentDetailModel.getOperator());
        pUtil.printLine();
        pUtil.printText("交易时间：" + prePaymentDetailModel.getPay_date());
        pUtil.printLine();
        pUtil.printText("系统单号：" + prePaymentDetailModel.getOut_trade_no());
        pUtil.printLine();
        pUtil.printText("交易单号：" + prePaymentDetailModel.getTrade_no());
        pUtil.printLine();
        pUtil.printText("支付方式：");
        pUtil.printLargeText(prePaymentDetailModel.getPay_channel());
        pUtil.printLine();
        pUtil.printText("押金金额：");
        pUtil.printLargeText("￥" + prePaymentDetailModel.getMoney100() + "元");
        pUtil.printLine();
        pUtil.printDashLine();
        pUtil.printLine();
        pUtil.printText("消费签名：");
        // Four empty lines leave blank space for the customer's handwritten signature.
        pUtil.printLine(4);
        pUtil.printDashLine();
        pUtil.printLine();
        pUtil.printText("本人确认以上交易，同意计入账户");
        pUtil.printLine();

        // The QR image goes to a temporary file in the app's cache directory, named with the
        // merchant label plus the "qr_" prefix and ".jpg" suffix, so it can be decoded into a
        // bitmap once written.
        final File outputPic = QRCodeUtil.makeTempFile(mContext, merchantName,
                MyApplication.sdcardCacheDir, "qr_",
                ".jpg");
        // Loading stays visible while the QR image is generated; it is hidden on the UI thread,
        // and only when generation succeeds.
        showLoadding();
        // QR encoding runs off the UI thread. The remaining writes are posted back with
        // runOnUiThread, so the second half of the receipt is written from the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The QR encodes the system order number at a size of 500dp converted to pixels.
                // When createQRImage returns false, nothing more is printed and the socket is not
                // closed here.
                if (QRCodeUtil.createQRImage(prePaymentDetailModel.getOut_trade_no(),
                        ViewUtils.dip2px(mContext, 500),
                        ViewUtils.dip2px(mContext, 500),
                        null, outputPic.getAbsolutePath())) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoadding();
                            try {
                                // On a device whose manufacturer string is exactly "zenvavan", the
                                // QR code is printed through the lattice printer. On every other
                                // device the saved image is decoded and sent as a bitmap over the
                                // socket. In both cases the text below still goes through the
                                // socket.
                                if(Build.MANUFACTURER.equals("zenvavan")){
                                    // Without an opened lattice printer the method returns before
                                    // writing the footer or closing the socket, and only a short
                                    // toast tells the user.
                                    if (latticePrinter == null) {
                                        Toast.makeText(mContext,
                                                "尚未初始化点阵打印sdk，请稍后再试",
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                   // Printer events can arrive off the UI thread, so each one is
                                   // posted back before a toast is shown. Events that
                                   // PrintUtil.getPrintErrorInfo turns into null or empty text are
                                   // ignored.
                                   latticePrinter.setOnEventListener(new IPrint.OnEventListener() {
                                        @Override
                                        public void onEvent(final int what, final String errorInfo) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String statusDescription = PrintUtil.getPrintErrorInfo(what, errorInfo);
                                                    //更新状态通知UI，如弹出提示等
                                                    if (statusDescription == null || statusDescription.length() < 1) {
                                                        return;
                                                    }
                                                    Toast.makeText(mContext,
                                                          "打印打印结果信息" + statusDescription,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    });
                                    // The lattice printer builds its own QR code from the order
                                    // number, at size 300 and centered, instead of using the
                                    // generated image file; submitPrint sends that job.
                                    latticePrinter.printQrCode(prePaymentDetailModel.getOut_trade_no(),300, IPrint.Gravity.CENTER);
                                   latticePrinter.submitPrint();
                                } else {
                                    pUtil.printBitmap(BitmapFactory.decodeFile(outputPic.getAbsolutePath()));
                                }


                                pUtil.printLine();

                                pUtil.printText("预授权完成/撤销时");
                                pUtil.printLine();
                                pUtil.printText("请使用样例收银扫码二维码");
                                pUtil.printLine();


                                pUtil.printDashLine();
                                pUtil.printLine();
                                pUtil.printText("打印时间：" + DateUtils.getCurrentDateTime());
                                pUtil.printLine();
                                pUtil.printText("客服电话：" + getString(R.string.app_phone));
                                pUtil.printLine();
                                pUtil.printText(getString(R.string.app_web_url));
                                pUtil.printLine(4);
                                // The connection is closed only after the footer is written, and
                                // only when the caller asked for it.
                                if(autoClosePrinter) {
                                    cancelConnectTask();
                                    closeSocket();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * PAX counterpart of the status dispatch in connectDevice, with the same mapping from status
     * to template. It passes the same merchant stub label but uses the terminal printer instead of
     * a socket.
     */
    public void printPAX(){
        if(pay_status.equals("FREEZE")){
            printForPAXPosFreeze("商户");

        }else if(pay_status.equals("CONSUME")){
            printForPAXPosConsume("商户");
        }else if (pay_status.equals("REFUND")) {
            printForPAXPosUnfreeze("商户");
        } else {
            printForPAXPosCancel("商户");
        }
    }

    /**
     * Builds the cancellation receipt on the PAX printer. The shared manager instance is
     * initialised first, gray level and left indent are set, and each font change applies to the
     * printStr calls that follow it. step and start finish the job, so every line must be added
     * before start.
     */
    private void printForPAXPosCancel(String merchantName){
        PAXPrinterManager paxManager = PAXPrinterManager.getInstance();
        paxManager.init();
        paxManager.setGray(4);
        // The title uses a larger indent than the subtitle below and the body uses none; each
        // printStr keeps whatever indent was last set.
        paxManager.leftIndents((short)96);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("样例收银\n\n", null);
        paxManager.leftIndents((short)48);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("预授权撤销完成（重打印）\n\n", null);
        paxManager.leftIndents((short)0);
        paxManager.printStr(merchantName + "存根       " + "请妥善保管\n", null);
        paxManager.printStr("————————————————\n", null);
        paxManager.printStr("收款门店：" + prePaymentDetailModel.getShopname() + "\n", null);
        // From the account row on, the narrower FONT_12_24 ASCII font is used, which fits the long
        // order numbers on one line.
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        paxManager.printStr("姓    名：" + prePaymentDetailModel.getOperator() + "\n", null);
        paxManager.printStr("交易时间：" + prePaymentDetailModel.getPay_date() + "\n", null);
        paxManager.printStr("系统单号：" + prePaymentDetailModel.getOut_trade_no() + "\n", null);
        paxManager.printStr("交易单号：" + prePaymentDetailModel.getTrade_no() + "\n", null);
        paxManager.printStr("支付方式：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);

        // The channel is matched without regard to case: "WeChat" or "WECHAT" prints 微信, "Alipay"
        // prints 支付宝, any other value is printed as it is, and a null channel falls back to
        // getPathway.
        if(prePaymentDetailModel.getPay_channel() != null ){
            if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("wechat")){
                paxManager.printStr("微信\n", null);
            }else if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("alipay")){
                paxManager.printStr("支付宝\n", null);
            }else{
                paxManager.printStr(prePaymentDetailModel.getPay_channel()+ "\n", null);
            }
        }else{
            paxManager.printStr(prePaymentDetailModel.getPathway()+ "\n", null);
        }

        // Each amount switches to the large font for the value and back to FONT_24_24 for the next
        // label, so both amounts stand out on the slip.
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("押金金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getMoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("撤销金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getRefundmoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("————————————————\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        paxManager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        paxManager.printStr(getString(R.string.app_web_url) + "\n", null);

        // The paper feed comes after the footer and before start, so the footer is clear of the
        // tear edge when the job ends.
        paxManager.step(100);
        paxManager.start();
    }

    /**
     * PAX receipt for the REFUND status, identical to the cancellation receipt apart from the
     * title and the unfreeze label; the amount is still getRefundmoney100.
     */
    private void printForPAXPosUnfreeze(String merchantName){
        PAXPrinterManager paxManager = PAXPrinterManager.getInstance();
        paxManager.init();
        paxManager.setGray(4);
        paxManager.leftIndents((short)96);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("样例收银\n\n", null);
        paxManager.leftIndents((short)48);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("预授权解冻完成（重打印）\n\n", null);
        paxManager.leftIndents((short)0);
        paxManager.printStr(merchantName + "存根       " + "请妥善保管\n", null);
        paxManager.printStr("————————————————\n", null);
        paxManager.printStr("收款门店：" + prePaymentDetailModel.getShopname() + "\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        paxManager.printStr("姓    名：" + prePaymentDetailModel.getOperator() + "\n", null);
        paxManager.printStr("交易时间：" + prePaymentDetailModel.getPay_date() + "\n", null);
        paxManager.printStr("系统单号：" + prePaymentDetailModel.getOut_trade_no() + "\n", null);
        paxManager.printStr("交易单号：" + prePaymentDetailModel.getTrade_no() + "\n", null);
        paxManager.printStr("支付方式：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        if(prePaymentDetailModel.getPay_channel() != null ){
            if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("wechat")){
                paxManager.printStr("微信\n", null);
            }else if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("alipay")){
                paxManager.printStr("支付宝\n", null);
            }else{
                paxManager.printStr(prePaymentDetailModel.getPay_channel()+ "\n", null);
            }
        }else{
            paxManager.printStr(prePaymentDetailModel.getPathway()+ "\n", null);
        }

        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("押金金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getMoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("解冻金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getRefundmoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("————————————————\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        paxManager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        paxManager.printStr(getString(R.string.app_web_url) + "\n", null);

        paxManager.step(100);
        paxManager.start();
    }

    /**
     * PAX receipt for the CONSUME status. Its subtitle is shorter, so it uses a wider indent than
     * the other templates, and its second amount is getConsumeMoney100.
     */
    private void printForPAXPosConsume(String merchantName){
        PAXPrinterManager paxManager = PAXPrinterManager.getInstance();
        paxManager.init();
        paxManager.setGray(4);
        paxManager.leftIndents((short)96);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("样例收银\n\n", null);
        paxManager.leftIndents((short)72);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("预授权完成(重打印)\n\n", null);
        paxManager.leftIndents((short)0);
        paxManager.printStr(merchantName + "存根       " + "请妥善保管\n", null);
        paxManager.printStr("————————————————\n", null);
        paxManager.printStr("收款门店：" + prePaymentDetailModel.getShopname() + "\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        paxManager.printStr("姓    名：" + prePaymentDetailModel.getOperator() + "\n", null);
        paxManager.printStr("交易时间：" + prePaymentDetailModel.getPay_date() + "\n", null);
        paxManager.printStr("系统单号：" + prePaymentDetailModel.getOut_trade_no() + "\n", null);
        paxManager.printStr("交易单号：" + prePaymentDetailModel.getTrade_no() + "\n", null);
        paxManager.printStr("支付方式：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        if(prePaymentDetailModel.getPay_channel() != null ){
            if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("wechat")){
                paxManager.printStr("微信\n", null);
            }else if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("alipay")){
                paxManager.printStr("支付宝\n", null);
            }else{
                paxManager.printStr(prePaymentDetailModel.getPay_channel()+ "\n", null);
            }
        }else{
            paxManager.printStr(prePaymentDetailModel.getPathway()+ "\n", null);
        }

        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("押金金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getMoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("消费金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getConsumeMoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("————————————————\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
        paxManager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
        paxManager.printStr(getString(R.string.app_web_url) + "\n", null);

        paxManager.step(100);
        paxManager.start();
    }
    /**
     * PAX deposit receipt for the FREEZE status. The header, body and signature area are added at
     * once; the QR bitmap and footer are added later on the UI thread, and start is called only at
     * the end of that callback. If QR generation fails, start is never reached from here.
     */
    private void printForPAXPosFreeze(String merchantName) {
        // Declared final because the UI-thread callback below keeps using the same manager
        // instance to finish the job begun here.
        final PAXPrinterManager paxManager = PAXPrinterManager.getInstance();
        paxManager.init();
        paxManager.setGray(4);

        paxManager.leftIndents((short)96);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("样例收银\n\n", null);

        paxManager.leftIndents((short)72);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("预授权押金(重打印)\n\n", null);

        paxManager.leftIndents((short)0);
        paxManager.printStr(merchantName + "存根       " + "请妥善保管\n", null);
        paxManager.printStr("————————————————\n", null);
        paxManager.printStr("收款门店：" + prePaymentDetailModel.getShopname() + "\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("操作账号：" + getLoginUser().getUname() + "\n", null);
        paxManager.printStr("姓    名：" + prePaymentDetailModel.getOperator() + "\n", null);
        paxManager.printStr("交易时间：" + prePaymentDetailModel.getPay_date() + "\n", null);
        paxManager.printStr("系统单号：" + prePaymentDetailModel.getOut_trade_no() + "\n", null);
        paxManager.printStr("交易单号：" + prePaymentDetailModel.getTrade_no() + "\n", null);
        paxManager.printStr("支付方式：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        if(prePaymentDetailModel.getPay_channel() != null ){
            if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("wechat")){
                paxManager.printStr("微信\n", null);
            }else if(prePaymentDetailModel.getPay_channel().toLowerCase().equals("alipay")){
                paxManager.printStr("支付宝\n", null);
            }else{
                paxManager.printStr(prePaymentDetailModel.getPay_channel()+ "\n", null);
            }
        }else{
            paxManager.printStr(prePaymentDetailModel.getPathway()+ "\n", null);
        }

        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("押金金额：", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_48_48);
        paxManager.printStr("￥" + prePaymentDetailModel.getMoney100()+ "元\n", null);
        paxManager.fontSet(EFontTypeAscii.FONT_24_24, EFontTypeExtCode.FONT_24_24);
        paxManager.printStr("————————————————\n", null);
        paxManager.printStr("消费签名\n", null);

        // The feed between the signature label and the following dash line leaves room for the
        // customer's signature.
        paxManager.step(100);
        paxManager.printStr("————————————————\n", null);
        paxManager.printStr("本人同意以上交易，同意计入账户\n\n\n", null);

        // Same temporary QR file scheme as the Bluetooth deposit receipt, with the merchant label
        // in the file name.
        final File outputPic = QRCodeUtil.makeTempFile(mContext, merchantName,
                MyApplication.sdcardCacheDir, "qr_",
                ".jpg");
        showLoadding();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The QR encodes the system order number. Only a true result from createQRImage
                // continues to the bitmap and footer.
                if (QRCodeUtil.createQRImage(prePaymentDetailModel.getOut_trade_no(),
                        ViewUtils.dip2px(mContext, 500),
                        ViewUtils.dip2px(mContext, 500),
                        null, outputPic.getAbsolutePath())) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoadding();
                            // The indent is reset around the bitmap so the image and the two
                            // instruction lines start from the left edge, whatever indent is still
                            // set.
                            paxManager.leftIndents((short)0);
                            paxManager.printBitmap(BitmapFactory.decodeFile(outputPic.getAbsolutePath()));
                            paxManager.step(50);
                            paxManager.leftIndents((short)0);
                            paxManager.printStr("预授权完成/撤销时\n", null);
                            paxManager.printStr("请使用样例收银扫码二维码\n\n", null);
                            paxManager.printStr("————————————————\n", null);
                            // The footer returns to the narrower ASCII font, like the other PAX
                            // templates, before the print time and contact lines.
                            paxManager.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_24_24);
                            paxManager.printStr("打印时间：" + DateUtils.getCurrentDateTime() + "\n", null);
                            paxManager.printStr("客服电话:" + getString(R.string.app_phone) + "\n", null);
                            paxManager.printStr(getString(R.string.app_web_url) + "\n", null);
                            paxManager.step(100);
                            // start is called only here, after the QR and footer have been added,
                            // so the whole deposit receipt goes out as one job.
                            paxManager.start();

                        }
                    });
                }
            }
        }).start();


    }
}
