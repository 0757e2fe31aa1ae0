/*
 * Lets an operator enter an account and password, or fill the account from a user-selection
 * dialog, and binds that account through TianTaManager.bind. ButterKnife.bind in onCreate hands
 * the views to CancelBindActivity_ViewBinding, which also sends clicks to back, selectUser and
 * bind. When the bind succeeds, the screen opens CancelCenterActivity and closes itself.
 */
package com.m709459867.vnf.activity.cancel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.m709459867.vnf.view.dialog.UserSelectDialog;

public class CancelBindActivity extends BaseActivity {
    PressImageView ivBack;
    EditText etUserName;
    EditText etPwd;
    PressTextView btnBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_bind);

        // Must run after setContentView, because the binding looks up this layout's views by id.
        ButterKnife.bind(this);
    }

    void back() {
        finish();
    }

    void selectUser() {
        final UserSelectDialog userSelectDialog = new UserSelectDialog(this);
        userSelectDialog.setCurUser(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view from the dialog is cast to TextView, and its text becomes the
                // account name.
                TextView tv = (TextView) v;
                String value = tv.getText().toString();
                etUserName.setText(value);
                userSelectDialog.dismiss();
            }
        });
        userSelectDialog.show();

    }

    void bind() {
        String username = etUserName.getText().toString();
        String password = etPwd.getText().toString();

        // An empty account or password stops here with a prompt, before the loading indicator or
        // any network call.
        if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            alert("请输入账号和密码");
            return;
        }

        showLoadding();
        TianTaManager.bind(mContext, username, password, new ICallBack() {
            @Override
            public void run(Object obj) {
                // The callback passes a String when there is an error message and a Boolean
                // otherwise. Each branch hides the loading indicator before it shows an alert.
                if (obj instanceof String) {
                    hideLoadding();
                    alert(obj.toString());
                } else {
                    // Any value that is not a String is read as a Boolean, and true means the
                    // account was bound.
                    Boolean success = (Boolean) obj;
                    hideLoadding();
                    if (success) {
                        alert("绑定成功");
                        startActivity(new Intent(CancelBindActivity.this, CancelCenterActivity.class));
                        // Finishing removes the bind screen from the back stack, so Back from the
                        // center screen does not return here.
                        finish();
                    } else {
                        alert("绑定失败，请检查账号或密码");
                    }
                }
            }
        });
    }
}
