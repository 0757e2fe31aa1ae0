/*
 * Privacy policy screen: shows its layout and finishes when the close button is tapped.
 */
package com.m709459867.vnf.activity;

import android.os.Bundle;
import android.view.View;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;

/**
 * 隐私政策
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // btnClose has to exist in activity_privacy; otherwise findViewById returns null and
        // setting the listener throws.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
