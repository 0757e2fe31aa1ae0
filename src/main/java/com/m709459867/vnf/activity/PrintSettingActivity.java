/*
 * Receipt print settings screen backed by SharedPreferenceHelper. Three rows choose the receipt
 * copy type, stored under KEY_PRINT_TYPE, and the stored value decides which of three check icons
 * is shown. A switch stores whether receipts print automatically under KEY_ISPRINT as 1 or 0, and
 * a fourth row opens the Bluetooth printer settings screen.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.suke.widget.SwitchButton;

/**
 * 打印设置
 */
public class PrintSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Once a row is tapped the stored value is sh, kh or sk; any other stored value leaves all
     * three icons unchecked.
     */
    public static final String KEY_PRINT_TYPE = "com.m709459867.vnf.printtype";
    /**
     * Stored as an int; a missing key reads as 1, so automatic printing starts switched on.
     */
    public static final String KEY_ISPRINT = "com.m709459867.vnf.isprint";

    ImageView ivCheck1;
    ImageView ivCheck2;
    ImageView ivCheck3;
    SwitchButton switchButton5;

    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        ivCheck1 = (ImageView) findViewById(R.id.ivCheck1);
        ivCheck2 = (ImageView) findViewById(R.id.ivCheck2);
        ivCheck3 = (ImageView) findViewById(R.id.ivCheck3);
        switchButton5 = (SwitchButton) findViewById(R.id.switchButton5);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.lay1).setOnClickListener(this);
        findViewById(R.id.lay2).setOnClickListener(this);
        findViewById(R.id.lay3).setOnClickListener(this);
        findViewById(R.id.lay4).setOnClickListener(this);

        showPrintType(sharedPreferenceHelper.getValue(KEY_PRINT_TYPE));
        // The saved state is applied before the listener is attached, so restoring it does not
        // write it back.
        switchButton5.setChecked(sharedPreferenceHelper.getIntValue(KEY_ISPRINT, 1) == 1);
        //自动打印小票
        switchButton5.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                sharedPreferenceHelper.setIntValue(KEY_ISPRINT, isChecked ? 1 : 0);
            }
        });
    }

    //sh: 商户联, kh: 客户联, sk: 商户联和客户联
    private void showPrintType(String type) {
        // Each icon is compared with a different literal, so at most one is checked and an unknown
        // type checks none.
        ivCheck1.setImageResource("sh".equals(type) ? R.mipmap.ic_setting_checked : R.mipmap.ic_setting_uncheck);
        ivCheck2.setImageResource("kh".equals(type) ? R.mipmap.ic_setting_checked : R.mipmap.ic_setting_uncheck);
        ivCheck3.setImageResource("sk".equals(type) ? R.mipmap.ic_setting_checked : R.mipmap.ic_setting_uncheck);
    }

    private void setPrintType(String type) {
        // Saves first, then redraws from the same value, so the icons match what was stored.
        sharedPreferenceHelper.setValue(KEY_PRINT_TYPE, type);
        showPrintType(type);
    }

    @Override
    public void onClick(View v) {
        // Clicks from ivBack and the four rows all arrive here; any other id is ignored.
        switch (v.getId()) {
            case R.id.lay1:
                setPrintType("sh");
                break;
            case R.id.lay2:
                setPrintType("kh");
                break;
            case R.id.lay3:
                setPrintType("sk");
                break;
            case R.id.lay4:
                startActivity(new Intent(mContext, BlueToothPrintSettingActivity.class));
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
