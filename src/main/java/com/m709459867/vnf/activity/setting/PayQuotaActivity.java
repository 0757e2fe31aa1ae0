/*
 * Lets the user set a fixed collection amount and turn it on or off with a switch, keeping the
 * amount in a preference. initView restores the saved amount and then attaches the switch
 * listener. That listener saves the typed amount when switched on and clears it when switched off.
 */
package com.m709459867.vnf.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.edit.EditMoneyInputFilter;
import com.suke.widget.SwitchButton;

/**
 * 定额收款
 */
public class PayQuotaActivity extends BaseActivity {
    /**
     * Stores the amount as text; an empty value means the fixed amount is off.
     */
    public static final String KEY_PAY_QUOTA = "com.pay.quota";

    PressImageView ivBack;

    SwitchButton switchButton5;

    LinearLayout lay1;

    EditText etMoney;

    LinearLayout lay2;

    SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pay_quota);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        InputFilter[] filters = {new EditMoneyInputFilter()};
        etMoney.setFilters(filters);
        String quota = sharedPreferenceHelper.getValue(KEY_PAY_QUOTA);
        if (StringUtil.isEmpty(quota)) {
            // The switch state is set before its listener is attached, so restoring it at startup
            // saves nothing and shows no message.
            switchButton5.setChecked(false);
        } else {
            switchButton5.setChecked(true);
            etMoney.setText(quota);
            etMoney.setTextColor(getResources().getColor(R.color.blue));
        }
        switchButton5.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The amount is read from the field at toggle time, so edits made while the switch
                // is on are not saved until it is toggled again.
                String quota = etMoney.getText().toString().trim();
                if (isChecked) {
                    if (StringUtil.isEmpty(quota)) {
                        alert("请输入收款金额");
                        // With no amount entered, the switch is turned back off on a later
                        // message-loop turn rather than from within its own change callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                switchButton5.setChecked(false);
                            }
                        });
                    } else {
                        sharedPreferenceHelper.setValue(KEY_PAY_QUOTA, quota);
                        etMoney.setTextColor(getResources().getColor(R.color.blue));
                        alert("定额收款金额已保存");
                    }
                } else {
                    // Switching off keeps the typed text but greys it and empties the stored
                    // value.
                    sharedPreferenceHelper.setValue(KEY_PAY_QUOTA, "");
                    etMoney.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        });
    }

    void back() {
        finish();
    }
}
