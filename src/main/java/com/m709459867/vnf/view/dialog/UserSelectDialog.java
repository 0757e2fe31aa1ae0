package com.m709459867.vnf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.ViewUtils;

/**
 * 选择核销账号：列出当前登录的用户名，点击的 TextView 交给监听器
 */
public class UserSelectDialog extends Dialog {

    private TextView tvCurUser;

    public UserSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = ViewUtils.dip2px(context, 16);
        tvCurUser = new TextView(context);
        tvCurUser.setPadding(pad, pad, pad, pad);
        tvCurUser.setTextSize(16);
        User user = (User) new SharedPreferenceHelper(context).getObj("login_user");
        if (user != null) {
            tvCurUser.setText(user.getUname());
        }
        layout.addView(tvCurUser);
        setContentView(layout);
    }

    public void setCurUser(View.OnClickListener listener) {
        tvCurUser.setOnClickListener(listener);
    }
}
