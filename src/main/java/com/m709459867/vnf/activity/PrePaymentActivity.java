/*
 * Acts as a menu screen that opens one pre-authorization function for each tapped layout id.
 * onClick creates an Intent for the matching screen, sometimes adding a type string or an
 * isFromPOS or isPos flag so the same target screen can serve both the QR-code flow and the POS
 * flow. The statistics entry instead calls ReportPrepaymentActivity.launch with today's full-day
 * range.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.view.PressImageView;

/**
 * 预授权管理页面
 */
public class PrePaymentActivity extends BaseActivity {
  /**
   * Back button field; back() finishes the screen.
   */
  PressImageView ivBack;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pre_payment);
    ButterKnife.bind(this);

  }



  /**
   * Handlers that are sent as Intent extras are passed as string keys, so each target screen has
   * to read them with exactly the same names.
   */
  public void onClick(View v) {
    Intent intent = null;
    switch (v.getId()) {
      case R.id.prePayStaLayout://统计
        // The range covers the current day from 00:00:00 to 23:59:59, as two strings built from
        // getCurrentDate.
        ReportPrepaymentActivity.launch(mContext, DateUtils.getCurrentDate() + " 00:00:00",
            DateUtils.getCurrentDate() + " 23:59:59");
        // Returns right away because launch starts the screen itself and there is no Intent to
        // send.
        return;
      case R.id.prePayListLayout://列表
        intent = new Intent(mContext, PrePaymentListActivity.class);
        break;
      case R.id.prePayLayout://聚合码预授权
        intent = new Intent(mContext, ScanPayActivity.class);
        intent.putExtra("com.m709459867.vnf.activity.type", "qrcodePrepay");
        break;
      case R.id.prePayComLayout:
        intent = new Intent(mContext, PrePaymentActivitySetup1.class);
        intent.putExtra("com.m709459867.vnf.activity.PrePaymentActivitySetup1.isFromPOS", false);
        break;
      case R.id.prePayUnfreLayout://解冻
        intent = new Intent(mContext, PrePaymentUnfreezeActivity.class);
        break;
      case R.id.prePayRepealLayout://撤销
        intent = new Intent(mContext, PrePaymentCancleActivity.class);
        intent.putExtra("com.m709459867.vnf.activity.PrePaymentCancleActivity.isPos", false);

        break;
      case R.id.posPrePayLayout://POS预授权
        intent = new Intent(mContext, ScanPayActivity.class);
        intent.putExtra("com.m709459867.vnf.activity.type", "posPrepay");

        break;
      case R.id.posPrePayComLayout:
        intent = new Intent(mContext, PrePaymentActivitySetup1.class);
        intent.putExtra("com.m709459867.vnf.activity.PrePaymentActivitySetup1.isFromPOS", true);
        break;
      case R.id.posPrePayRepealLayout://POS预授权撤销
        intent = new Intent(mContext, PrePaymentCancleActivity.class);
        intent.putExtra("com.m709459867.vnf.activity.PrePaymentCancleActivity.isPos", true);
        break;
    }
    // An id that matches no case leaves intent null, so the click is ignored.
    if (intent == null) {
      return;
    }
    startActivity(intent);
  }

  public void back() {
    finish();
  }
}
