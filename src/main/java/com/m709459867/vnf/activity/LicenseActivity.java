/*
 * Shows the user agreement layout and calls ButterKnife.bind on the activity; back() finishes the
 * screen.
 */
package com.m709459867.vnf.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.view.PressTextView;

/**
 * 用户协议
 */
public class LicenseActivity extends BaseActivity {

    PressTextView btnClose;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // Runs after setContentView so the layout's views already exist when binding happens.
        ButterKnife.bind(this);
    }

    void back() {
        finish();
    }
}
