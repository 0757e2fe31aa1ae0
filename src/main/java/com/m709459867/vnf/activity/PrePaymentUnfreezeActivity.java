/*
 * Lets the user type or scan an order number to find a frozen pre-authorization and open
 * PrePaymentUnfreezeCompleteActivity for it. A six-character entry is treated as a search key. The
 * matching records are filtered to frozen ones with one of two pay type codes, and the user then
 * gets a single match, a picker dialog, or an error. An entry of any other length goes straight to
 * the detail lookup. search() fetches the payment detail and passes the parsed PayModel to the
 * completion screen, and a scan result only fills etNum.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.PrePaymentListModel;
import com.m709459867.vnf.model.PrePaymentModel;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.m709459867.vnf.view.dialog.PrepayListDialog;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrePaymentUnfreezeActivity extends BaseActivity {
    /**
     * The request code that onActivityResult checks for to recognise the scanner's result.
     */
    static final int REQUEST_QRCODE = 1;
    private User user;
    /**
     * Never changed in this class, so the list lookup always asks for the first page.
     */
    private int currentPage=1;
    @BindView(R.id.ivBack)
    PressImageView ivBack;
    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.tvScan)
    TextView tvScan;
    @BindView(R.id.tvSave)
    PressTextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment_unfreeze);
        ButterKnife.bind(this);

    }
    @OnClick(R.id.tvScan)
    void scan(){
        // The scanner opens only when camera permission is already granted. Otherwise permission
        // is requested with code 2, and the scanner does not open on this tap.
        if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            intent.putExtra("com.captureActivity.type", "2");
            startActivityForResult(intent, REQUEST_QRCODE);
        } else {
            requestPermission(2, AppConstant.HARDWEAR_CAMERA_PERMISSION);
        }
    }
    @OnClick(R.id.tvSave)
    void next(){
        String orderId=etNum.getText().toString();
        if(StringUtil.isEmpty(orderId)){
            alert("请输入订单号进行处理");
            return;
        }
        // Only an entry of exactly six characters goes through the list search. Any other
        // non-empty entry is used directly as the order number.
        if(orderId.length()==6){
            if(user==null)
                user=getLoginUser();
            TianTaManager.getPrePaymentList(user.getId(), currentPage, user.getToken(),
                    orderId, "", "", "", new ICallBack() {
                        @Override
                        public void run(Object data) {
                            if (data == null || data instanceof String) {
                                alert(getString(R.string.loading_error));
                                return;
                            }
                            PrePaymentModel model = PrePaymentModel.getPrePaymentModel((JSONObject) data);
                            List<PrePaymentListModel> mList = new ArrayList<>();
                            // Keeps only records whose status is FREEZE and whose pay type is one
                            // of the two accepted codes. The other records cannot be chosen here.
                            for (PrePaymentListModel payment : model.getListpreauth()) {
                                if (payment.getPay_status().equals("FREEZE") && (payment.getPay_type().equals("ALIPAY")
                                        || payment.getPay_type().equals("WECHAT"))) {
                                    mList.add(payment);
                                }
                            }
                            loadSearchList(mList);
                        }
                    });
        }else {
            search(orderId);
        }
    }
    /**
     * Zero matches shows an error. One match is looked up directly. Several matches open
     * PrepayListDialog, and picking a row dismisses the dialog and looks up the chosen order
     * number.
     */
    public void loadSearchList(final List<PrePaymentListModel> mList){
        if(mList.size()<=0){
            alert("订单号有误，请核对后重新搜索");
        }else if(mList.size()==1){
            search(mList.get(0).getOrder_num());
        }else {
            final PrepayListDialog prepayListDialog = new PrepayListDialog(mContext,0);
            prepayListDialog.setmList(mList);
            prepayListDialog.setListSelectedClickListener(new PrepayListDialog.onListSelectedClickListener() {
                @Override
                public void selected(int pos) {
                    prepayListDialog.dismiss();
                    PrePaymentListModel prePaymentListModel=mList.get(pos);
                    search(prePaymentListModel.getOrder_num());
                }
            });
            prepayListDialog.show();
        }
    }
    /**
     * Shows the loading indicator and hides it first thing in the callback, so it closes on every
     * outcome. A response whose pay date is the placeholder "-- ::" and whose channel is the
     * placeholder for unknown counts as no order found. Otherwise etNum is cleared and the
     * PayModel is passed to the completion screen as an extra.
     */
    private void search(final String orderId){
        showLoadding();
        TianTaManager.getPrePaymentDetail(orderId, new ICallBack() {
            @Override
            public void run(Object data) {
                hideLoadding();
                if (data == null || data instanceof String) {
                    alert("订单号错误");
                    etNum.requestFocus();
                }else{
                    PayModel paymondel= PayModel.getPaymodel((JSONObject) data);
                    if(paymondel.getPay_date().equals("-- ::") && paymondel.getPay_channel().equals("未知")){
                        alert("没有搜索到任何订单，请修改订单号");
                        etNum.requestFocus();
                    }else{
                        etNum.setText("");
                        Intent intent=new Intent(mContext, PrePaymentUnfreezeCompleteActivity.class);
                        intent.putExtra("com.m709459867.vnf.activity.PrePaymentUnfreezeCompleteActivity.paymondel", paymondel);
                        startActivity(intent);
                    }

                }
            }
        });
    }
    @OnClick(R.id.ivBack)
    void back(){
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK) {
            String unfreezeId = intent.getStringExtra("SCAN_RESULT");
            etNum.setText(unfreezeId);
        }
    }
    }
