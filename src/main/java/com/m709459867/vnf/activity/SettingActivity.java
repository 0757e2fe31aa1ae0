/*
 * Settings menu: ButterKnife binds the rows and the back icon, taps on rows lay1, lay3, lay4 and
 * lay5 each open one settings screen, and the back icon closes this one.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.activity.setting.NotifiSettingActivity;
import com.m709459867.vnf.activity.setting.PayQuotaActivity;
import com.m709459867.vnf.activity.setting.ReceiptSettingActivity;
import com.m709459867.vnf.view.PressImageView;

public class SettingActivity extends BaseActivity{
	@BindView(R.id.lay1)	LinearLayout lay1;//支付限额
	@BindView(R.id.lay2)	LinearLayout lay2;
	@BindView(R.id.lay3)    LinearLayout lay3;//订单推送设置
	@BindView(R.id.lay4)    LinearLayout lay4;//电子小票设置
	@BindView(R.id.lay5)    LinearLayout lay5;//打印机设置
	@BindView(R.id.lay6)    LinearLayout lay6;
	@BindView(R.id.ivBack)	PressImageView ivBack; //返回
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView because it looks views up in the inflated layout; the
        // annotated fields stay null before it.
        ButterKnife.bind(this);
    }

    //支付限额
    @OnClick(R.id.lay1)
    void pqSetting() {
        // ButterKnife's generated binder calls these handlers directly, so they cannot be private.
        Intent intent = new Intent(mContext, PayQuotaActivity.class);
        startActivity(intent);
    }
    
    //通知设置
    @OnClick(R.id.lay3)
    void openNotiSetting(){
    	Intent intent = new Intent(mContext, NotifiSettingActivity.class);
        startActivity(intent);
    }
    
    //打印机设置
    @OnClick(R.id.lay5)
    void openPrintSetting(){
    	Intent intent = new Intent(mContext, PrintSettingActivity.class);
        startActivity(intent);
    }
    
    //电子小票设置
    @OnClick(R.id.lay4)
    void openReceiptSetting(){
    	Intent intent = new Intent(mContext, ReceiptSettingActivity.class);
        startActivity(intent);
    }
    
    //返回
    @OnClick(R.id.ivBack)
    void back(){
    	// Finishing returns to the screen that started this one.
    	finish();
    }
}
