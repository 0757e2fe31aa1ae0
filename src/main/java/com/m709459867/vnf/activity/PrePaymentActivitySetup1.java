/*
 * Lets the user look up a pre-authorised payment order by a typed or scanned number, then opens
 * PrePaymentActivitySetup2 with its details. next() picks one of two paths. A six-character entry
 * asks TianTaManager for a list of matches, which is filtered by isPOS and passed to
 * loadSearchList. Any other non-empty entry goes straight to search(). search() fetches one
 * order's detail, stores it in payModel and starts the next screen, while scan() opens
 * CaptureActivity, whose reply onActivityResult writes back into etNum for the user to submit.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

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

public class PrePaymentActivitySetup1 extends BaseActivity {

    PressImageView ivBack;
    EditText etNum;
    TextView tvScan;
    PressTextView tvSave;
    TextView tvPOSTitle;
    TextView tvPOSCompletion;

    /**
     * Filled from getLoginUser() on the first six-character search and reused afterwards for its
     * id and token.
     */
    private User user;
    /**
     * Page number sent with the list request; nothing in this class changes it from 1.
     */
    private int currentPage = 1;
    /**
     * Chooses POS mode versus online mode: it sets the two labels, decides which pay types the
     * list filter keeps, and is forwarded to the next screen.
     */
    private boolean isPOS;
    private PayModel payModel;

    /**
     * Intent extra read in onCreate; when it is absent, isPOS stays false and the two labels keep
     * their layout values.
     */
    static final String KEY_IS_POS = "com.m709459867.vnf.activity.PrePaymentActivitySetup1.isFromPOS";

    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    static final int REQUEST_QRCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment_confirm_setup1);
        ButterKnife.bind(this);

        if (getIntent().hasExtra(KEY_IS_POS)) {
            isPOS = getIntent().getBooleanExtra(KEY_IS_POS, false);
            if (isPOS) {
                tvPOSTitle.setVisibility(View.VISIBLE);
                tvPOSCompletion.setText("预授权完成");
            } else {
                tvPOSTitle.setVisibility(View.GONE);
                tvPOSCompletion.setText("预授权完成/结算");
            }
        }
    }

    /**
     * Resolves a filtered match list: an empty list shows an alert, a single match is searched at
     * once, and two or more open a PrepayListDialog where picking a row searches that row's order
     * number.
     */
    public void loadSearchList(final List<PrePaymentListModel> mList) {
        if (mList.size() <= 0) {
            alert("订单号有误，请核对后重新搜索");
        } else if (mList.size() == 1) {
            search(mList.get(0).getOrder_num());
        } else {
            final PrepayListDialog prepayListDialog = new PrepayListDialog(mContext, 0);
            prepayListDialog.setmList(mList);
            prepayListDialog.setListSelectedClickListener(new PrepayListDialog.onListSelectedClickListener() {
                @Override
                public void selected(int position) {
                    prepayListDialog.dismiss();
                    PrePaymentListModel model = mList.get(position);
                    search(model.getOrder_num());
                }
            });
            prepayListDialog.show();
        }
    }

    void scan() {
        // Without camera permission it only asks for it, with request code 2, and does not open
        // the scanner on this tap.
        if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            intent.putExtra("com.captureActivity.type", "2");
            startActivityForResult(intent, REQUEST_QRCODE);
        } else {
            requestPermission(2, AppConstant.HARDWEAR_CAMERA_PERMISSION);
        }
    }

    /**
     * Validates the entered order number; an empty entry only shows an alert.
     */
    void next() {
        String orderNum = etNum.getText().toString();
        if (StringUtil.isEmpty(orderNum)) {
            alert("请输入订单号进行搜索");
        } else {
            // Exactly six characters, for example a typed 123456, is treated as a prefix and sent
            // to the list search; any other length goes directly to the detail search.
            if (orderNum.length() == 6) {
                //前六位，检索列表
                if (user == null) {
                    user = getLoginUser();
                }

                TianTaManager.getPrePaymentList(user.getId(), currentPage, user.getToken(), orderNum, "", "", "", new ICallBack() {
                    @Override
                    public void run(Object result) {
                        // A null or String result is treated as a failed request, so nothing is
                        // filtered and no list is shown.
                        if (result == null || result instanceof String) {
                            alert(getString(R.string.loading_error));
                            return;
                        }
                        PrePaymentModel prePaymentModel = PrePaymentModel.getPrePaymentModel((JSONObject) result);
                        List<PrePaymentListModel> list = new ArrayList<>();
                        // Keeps only FREEZE orders whose pay type is POS in POS mode, or ALIPAY or
                        // WECHAT otherwise; for example a FREEZE ALIPAY order is dropped in POS
                        // mode.
                        for (PrePaymentListModel model : prePaymentModel.getListpreauth()) {
                            if (isPOS) {
                                //线下
                                if (model.getPay_status().equals("FREEZE") && model.getPay_type().equals("POS")) {
                                    list.add(model);
                                }
                            } else {
                                //线上
                                if (model.getPay_status().equals("FREEZE") && (model.getPay_type().equals("ALIPAY") || model.getPay_type().equals("WECHAT"))) {
                                    list.add(model);
                                }
                            }
                        }

                        loadSearchList(list);
                    }
                });
            } else
                search(orderNum);

        }
    }

    /**
     * Looks up one order's detail and, on success, opens PrePaymentActivitySetup2 with it.
     */
    private void search(String orderNum) {
        showLoadding();
        TianTaManager.getPrePaymentDetail(orderNum, new ICallBack() {
            @Override
            public void run(Object result) {
                // The loading indicator is hidden first so it is dismissed on both the error and
                // the success branches.
                hideLoadding();
                if (result == null || result instanceof String) {
                    alert("没有搜索到任何订单，请修改订单号");
                    etNum.requestFocus();
                } else {
                    payModel = PayModel.getPaymodel((JSONObject) result);

                    // A detail whose date equals "-- ::" and whose channel equals "未知" is handled
                    // the same as no result, with the alert shown and focus returned to the input.
                    if (payModel.getPay_date().equals("-- ::") && payModel.getPay_channel().equals("未知")) {
                        alert("没有搜索到任何订单，请修改订单号");
                        etNum.requestFocus();
                    } else {
                        // The field is cleared before leaving, so this screen shows an empty entry
                        // when the user comes back.
                        etNum.setText("");
                        Intent intent = new Intent(mContext, PrePaymentActivitySetup2.class);
                        intent.putExtra("com.m709459867.vnf.activity.payModel", payModel);
                        // isPOS is passed on under the next screen's own key rather than
                        // KEY_IS_POS.
                        intent.putExtra("com.m709459867.vnf.activity.PrePaymentActivitySetup2.isFromPOS", isPOS);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    void back() {
        finish();
    }

    /**
     * Only a successful reply to REQUEST_QRCODE is used; its SCAN_RESULT text replaces the input,
     * and the user still has to press next to search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK) {
            String scanResult = intent.getStringExtra("SCAN_RESULT");
            etNum.setText(scanResult);
        }
    }
}
