/*
 * Shows a password settings menu with three rows and a back button: the rows open the
 * login-password screen, the refund-password screen and the forgotten-refund-password screen, and
 * back closes this screen. The row and button taps reach these methods only through the listeners
 * attached by the binder that ButterKnife.bind sets up in onCreate.
 */
package com.m709459867.vnf.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.view.PressImageView;

public class PwdSettingActivity extends BaseActivity {
    PressImageView ivBack;
    LinearLayout lay1;
    LinearLayout lay2;
    LinearLayout lay3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_setting);
        // Must follow setContentView, because the binding searches the layout that call has just
        // installed.
        ButterKnife.bind(this);
    }

    void loginPwdEdit() {
        Intent intent = new Intent(mContext, LoginPwdSettingActivity.class);
        startActivity(intent);
    }

    void payPwdEdit() {
        // The "pay" password row leads to the refund-password screen.
        Intent intent = new Intent(mContext, RefundPwdSettingActivity.class);
        startActivity(intent);
    }

    void forgotPwdEdit() {
        Intent intent = new Intent(mContext, ForgotRefundPwdSettingActivity.class);
        startActivity(intent);
    }

    void back() {
        finish();
    }
}
