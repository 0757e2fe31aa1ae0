/*
 * Home screen for the bound operator. It shows the account and nickname returned by getBindUser
 * and opens the verification screen (hx) or the statistics screen (tj). loginOut clears the stored
 * bound user and goes back to the binding screen.
 */
package com.m709459867.vnf.activity.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.model.UserInfo;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.view.PressImageView;

public class CancelCenterActivity extends BaseActivity {
    PressImageView ivBack;
    TextView tvAccount;
    TextView tvName;
    ImageView ivPre;
    LinearLayout layHx;
    LinearLayout layTj;
    LinearLayout layQt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_center);
        ButterKnife.bind(this);

        // Relies on getBindUser returning a user, as it does after a successful bind in
        // CancelBindActivity.
        UserInfo userInfo = getBindUser();
        tvAccount.setText("核销账号：" + userInfo.getUsername());
        tvName.setText("核销姓名：" + userInfo.getNickname());
    }

    void back() {
        finish();
    }

    void loginOut() {
        SharedPreferenceHelper helper = new SharedPreferenceHelper(this);
        // Storing null under "bind_user" clears the bound user. Finishing afterwards keeps this
        // screen off the back stack, so Back cannot return to it.
        helper.setObj("bind_user",null);
        startActivity(new Intent(mContext,CancelBindActivity.class));
        finish();
    }

    void hx(){
        startActivity(new Intent(mContext,CancelCenterNextActivity.class));
    }

    void tj(){
        startActivity(new Intent(mContext,CancelCenterStatActivity.class));
    }
}
