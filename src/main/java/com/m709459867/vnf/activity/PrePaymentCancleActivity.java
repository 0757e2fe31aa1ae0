/*
 * Lets the user type or scan an order number, resolves it to a single prepayment order, and opens
 * PrePaymentCancleCompleteActivity with that order's details. A six-character input is treated as
 * a partial number: next() fetches the prepayment list, keeps only FREEZE entries whose pay type
 * matches the POS mode, and loadSearchList() either searches the single match directly or lets the
 * user pick one from a PrepayListDialog. Input of any other length goes straight to search(),
 * which loads the order detail and forwards it along with the isPOS flag. A scan result only fills
 * the input box, and the user still has to tap Save.
 */
package com.m709459867.vnf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class PrePaymentCancleActivity extends BaseActivity {

	/**
	 * Request code that ties scan() to the result check in onActivityResult.
	 */
	static final int REQUEST_QRCODE = 1;
	/**
	 * Read in onCreate and passed on again to the completion screen, so both screens share the
	 * same POS mode.
	 */
	static final String KEY_IS_POS  = "com.m709459867.vnf.activity.PrePaymentCancleActivity.isPos";



	@BindView(R.id.ivBack)
	PressImageView ivBack;
	@BindView(R.id.etNum)
	EditText       etNum;
	@BindView(R.id.tvScan)
	TextView       tvScan;
	@BindView(R.id.tvSave)
	PressTextView  tvSave;
	@BindView(R.id.tvPOSTitle)
	TextView       tvPOSTitle;
	@BindView(R.id.tvPOSCompletion)
	TextView       tvPOSCompletion;

	/**
	 * Loaded on the first six-character search and reused afterwards.
	 */
	private User    user;
	/**
	 * Stays 1 in this class, so the six-character lookup only ever requests the first page of
	 * results.
	 */
	private int     currentPage = 1;
	private boolean isPOS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepayment_cancle);
		ButterKnife.bind(this);

		// When the extra is absent, isPOS stays false and tvPOSTitle keeps the visibility set by
		// the layout.
		if (getIntent().hasExtra(KEY_IS_POS)) {
			isPOS = getIntent().getBooleanExtra(KEY_IS_POS, false);
			if (isPOS) {
				tvPOSTitle.setVisibility(View.VISIBLE);
			} else {
				tvPOSTitle.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(R.id.ivBack)
	void back() {
		finish();
	}

	@OnClick(R.id.tvScan)
	void scan() {
		// Without camera permission, this call asks for it with request code 2 and does not open
		// the scanner.
		if (hasPermission(AppConstant.HARDWEAR_CAMERA_PERMISSION)) {
			Intent intent = new Intent(mContext, CaptureActivity.class);
			intent.putExtra("com.captureActivity.type", "2"); // 2是二维码扫描
			startActivityForResult(intent, REQUEST_QRCODE);
		} else {
			requestPermission(2, AppConstant.HARDWEAR_CAMERA_PERMISSION);
		}
	}

	@OnClick(R.id.tvSave)
	void next() {
		final String orderNum = etNum.getText().toString();
		if (StringUtil.isEmpty(orderNum)) {
			alert("请输入订单号进行处理");
			return;
		}
		// 如果订单号是6位数,就搜索符合POS或者不是POS的订单
		if (orderNum.length() == 6) {
			// getLoginUser() is called lazily here, so the user is only needed once a list lookup
			// is made.
			if (user == null) {
				user = getLoginUser();
			}

			// Only orderNum narrows the query here, and the three empty strings are passed through
			// unchanged.
			TianTaManager.getPrePaymentList(user.getId(), currentPage, user.getToken(), orderNum, "", "", "", new ICallBack() {
				@Override
				public void run(Object arg) {
					// A null or String result is treated as a failed request.
					if (arg == null || arg instanceof String) {
						alert(getString(R.string.loading_error));
						return;
					}
					PrePaymentModel       mPrePayment = PrePaymentModel.getPrePaymentModel((JSONObject) arg);
					List<PrePaymentListModel> list        = new ArrayList<>();
					List<PrePaymentListModel> mPrePaymentListModelList = mPrePayment.getListpreauth();
					for (PrePaymentListModel model : mPrePaymentListModelList) {
						if (isPOS) {
							// In POS mode, a FREEZE entry paid by ALIPAY is dropped. Outside POS
							// mode, only frozen ALIPAY or WECHAT entries are kept.
							if (model.getPay_status().equals("FREEZE") && model.getPay_type().equals("POS")) {
								list.add(model);
							}
						} else {
							if (model.getPay_status().equals("FREEZE") && (model.getPay_type().equals("ALIPAY") || model.getPay_type().equals("WECHAT"))) {
								list.add(model);
							}
						}
					}
					loadSearchList(list);
				}
			});
		} else {
			search(orderNum);
		}


	}

	public void loadSearchList(final List<PrePaymentListModel> mList) {
		// No frozen entry of the right pay type matched, so there is nothing to search.
		if (mList.size() <= 0) {
			alert("订单号有误，请核对后重新搜索");
			return;
		}
		if (mList.size() == 1) {
			search(mList.get(0).getOrder_num());
		} else {
			// The position reported by selected() indexes mList, which works only because the
			// dialog is given this same list.
			final PrepayListDialog prepayListDialog = new PrepayListDialog(mContext, 0);
			prepayListDialog.setmList(mList);
			prepayListDialog.setListSelectedClickListener(new PrepayListDialog.onListSelectedClickListener() {
				@Override
				public void selected(int position) {
					prepayListDialog.dismiss();
					PrePaymentListModel mPrePaymentListModel = mList.get(position);
					search(mPrePaymentListModel.getOrder_num());
				}
			});
			prepayListDialog.show();
		}

	}

	private void search(final String orderNum) {
		// hideLoadding() runs first in the callback, so both the success and the error path clear
		// the indicator.
		showLoadding();
		TianTaManager.getPrePaymentDetail(orderNum, new ICallBack() {
			@Override
			public void run(Object arg) {
				hideLoadding();
				if (arg != null && !(arg instanceof String)) {
					PayModel paymodel = PayModel.getPaymodel((JSONObject) arg);
					// When both the pay date and the pay channel equal these fixed values, the
					// response is treated as no order found, even though the request succeeded.
					if (paymodel.getPay_date().equals("-- ::") && paymodel.getPay_channel().equals("未知")) {
						alert("没有搜索到任何订单，请修改订单号");
						etNum.requestFocus();
						return;
					}
					// The input is cleared only on success, so after a failure the user can
					// correct the number they entered.
					etNum.setText("");
					Intent intent = new Intent(mContext, PrePaymentCancleCompleteActivity.class);
					intent.putExtra("com.m709459867.vnf.activity.PrePaymentCancleCompleteActivity.paymondel", paymodel);
					intent.putExtra(KEY_IS_POS, isPOS);
					startActivity(intent);
				} else {
					alert("订单号错误");
					etNum.requestFocus();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan leaves the input unchanged.
		if (requestCode == REQUEST_QRCODE && resultCode == Activity.RESULT_OK) {
			String scanResult = data.getStringExtra("SCAN_RESULT");
			etNum.setText(scanResult);
		}
	}

}
