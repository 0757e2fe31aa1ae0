/*
 * Lets the logged-in user change the refund password. initView loads the stored user name and user
 * object from shared preferences into the header. save then checks the three password fields
 * locally, and only when every check passes does it send the change through
 * TianTaManager.updateRefundPwd and act on the callback result. A separate link opens the
 * forgotten-refund-password screen instead.
 */
package com.m709459867.vnf.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class RefundPwdSettingActivity extends BaseActivity {

    PressImageView ivBack;
    PressTextView tvSave;
    EditText etOldPwd;
    EditText etNewPwd;
    EditText etReNewPwd;
    TextView tvUserName;
    TextView tvName;
    TextView tvForgot;

    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * The user name from preferences is the value sent with the update request, while save's login
     * check looks at the text shown in tvUserName.
     */
    private String username;
    private User loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_pwd_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        username = sharedPreferenceHelper.getValue("login_user_name");
        tvUserName.setText(username);

        // The stored object is cast to User. When it is absent, tvName keeps its text from the
        // layout.
        loginUser = (User) sharedPreferenceHelper.getObj("login_user");
        if (loginUser != null) {
            tvName.setText(loginUser.getRname());
        }
        // loginUser is then replaced by the inherited getLoginUser() result, and that value
        // supplies the id used in save.
        loginUser = getLoginUser();
    }

    void save() {
        // Unlike the password fields, the displayed user name is not trimmed.
        String shownUserName = tvUserName.getText().toString();
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String reNewPwd = etReNewPwd.getText().toString().trim();

        // The checks run in a fixed order and stop at the first failure, showing one alert and,
        // for an empty field, focusing that field. Example: old "123456" with new and repeat
        // "abc12" passes the match and differ checks but fails the length check, since 5 < 6.
        if (StringUtil.isEmpty(shownUserName)) {
            alert("请先登录");
            return;
        }
        if (StringUtil.isEmpty(oldPwd)) {
            etOldPwd.requestFocus();
            alert("请输入旧的退款密码");
            return;
        }
        if (StringUtil.isEmpty(newPwd)) {
            etNewPwd.requestFocus();
            alert("请输入新退款密码");
            return;
        }
        if (StringUtil.isEmpty(reNewPwd)) {
            etReNewPwd.requestFocus();
            alert("请再次输入新退款密码");
            return;
        }
        if (!newPwd.equals(reNewPwd)) {
            alert("请输入两次相同的新退款密码");
            return;
        }
        if (newPwd.equals(oldPwd)) {
            alert("新旧退款密码不能相同");
            return;
        }
        // Length is counted after trimming, so " 12345 " has length 5 and is rejected.
        if (newPwd.length() < 6) {
            alert("新退款密码至少六位");
            return;
        }

        // The loading indicator is shown before the request, and the callback hides it first on
        // every path.
        showLoadding();
        // reNewPwd is sent as well, even though the checks above have already made it equal to
        // newPwd.
        TianTaManager.updateRefundPwd(loginUser.getId(), username, oldPwd, newPwd, reNewPwd, new ICallBack() {
            @Override
            public void run(Object res) {
                hideLoadding();
                // A null result shows the generic loading error, and "Success" confirms the change
                // and closes the screen. Any other String is shown as the message and the screen
                // stays open. A non-null result that is not a String only hides the indicator.
                if (res == null) {
                    alert(getString(R.string.loading_error));
                } else if (res instanceof String) {
                    if (res.toString().equals("Success")) {
                        alert("退款密码修改成功");
                        finish();
                    } else {
                        alert(res.toString());
                    }
                }
            }
        });
    }

    void back() {
        finish();
    }

    void goForgot() {
        Intent intent = new Intent(mContext, ForgotRefundPwdSettingActivity.class);
        startActivity(intent);
    }
}
