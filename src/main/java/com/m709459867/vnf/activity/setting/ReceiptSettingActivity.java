/*
 * Screen with one switch that stores a receipt preference in shared preferences as an int flag
 * under KEY_RECEIPT_SETTING, 1 for on and 0 for off. initView restores the switch from that flag,
 * and every later toggle writes the flag back immediately.
 */
package com.m709459867.vnf.activity.setting;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.view.PressImageView;
import com.suke.widget.SwitchButton;

public class ReceiptSettingActivity extends BaseActivity {
    /**
     * Preference key under which the flag is read and written; changing it makes previously saved
     * choices unreadable here.
     */
    public static final String KEY_RECEIPT_SETTING = "com.receipt.setting";

    PressImageView ivBack;
    SwitchButton switchButton5;
    LinearLayout lay1;

    SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_receipt);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        // Any stored value above zero counts as on. With nothing stored, the default 0 leaves the
        // switch off; a stored 1 gives 1 > 0, so the switch starts checked.
        switchButton5.setChecked(sharedPreferenceHelper.getIntValue(KEY_RECEIPT_SETTING, 0) > 0);
        // The listener is attached after setChecked, so restoring the initial state does not
        // trigger a write.
        switchButton5.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    sharedPreferenceHelper.setIntValue(KEY_RECEIPT_SETTING, 1);
                } else {
                    sharedPreferenceHelper.setIntValue(KEY_RECEIPT_SETTING, 0);
                }
            }
        });
    }

    void back() {
        finish();
    }


}
