/*
 * A menu of four pre-payment actions, each a row that starts another screen when tapped. onCreate
 * only binds the views. The binder routes lay1 through lay4 to openPrepayment1 through
 * openPrepayment4, and the back button to back().
 */
package com.m709459867.vnf.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.PrePaymentActivitySetup1;
import com.m709459867.vnf.activity.PrePaymentCancleActivity;
import com.m709459867.vnf.activity.PrePaymentUnfreezeActivity;
import com.m709459867.vnf.activity.ScanPayActivity;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.view.PressImageView;

/**
 * 预付款设置
 */
public class PrepaymentSettingActivity extends BaseActivity {

    PressImageView ivBack;

    LinearLayout lay1;

    LinearLayout lay2;

    LinearLayout lay3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_prepayment);
        ButterKnife.bind(this);
    }

    /**
     * Reuses the scan-pay screen and tags the launch with a type extra of "预授权" under the key
     * com.m709459867.vnf.activity.type.
     */
    void openPrepayment1() {
        Intent intent = new Intent(mContext, ScanPayActivity.class);
        intent.putExtra("com.m709459867.vnf.activity.type", "预授权");
        startActivity(intent);
    }

    /**
     * The other three actions start their screens with no extras.
     */
    void openPrepayment2() {
        Intent intent = new Intent(mContext, PrePaymentActivitySetup1.class);
        startActivity(intent);
    }

    void openPrepayment3() {
        Intent intent = new Intent(mContext, PrePaymentCancleActivity.class);
        startActivity(intent);
    }

    /**
     * Reached through lay4, which the binder looks up although the activity keeps no field for it.
     */
    void openPrepayment4() {
        Intent intent = new Intent(mContext, PrePaymentUnfreezeActivity.class);
        startActivity(intent);
    }

    void back() {
        finish();
    }
}
