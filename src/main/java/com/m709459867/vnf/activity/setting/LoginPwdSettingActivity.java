/*
 * Changes the current user's login password. initView reads the stored user name, display name and
 * saved password. save validates the form, comparing the entered old password with the saved one
 * when there is one, and sends the change. On success it clears the saved login data, deletes the
 * push alias and opens the login screen so the user signs in again.
 */
package com.m709459867.vnf.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.LoginActivity;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.jpush.TagAliasOperatorHelper;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class LoginPwdSettingActivity extends BaseActivity {

    PressImageView ivBack;
    PressTextView tvSave;
    EditText etOldPwd;
    EditText etNewPwd;
    EditText etReNewPwd;
    TextView tvUserName;
    TextView tvName;
    private String username;
    private String oldPwd;
    private User loginUser;
    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        username = sharedPreferenceHelper.getValue("login_user_name");
        tvUserName.setText(username);
        loginUser = (User) sharedPreferenceHelper.getObj("login_user");
        if (loginUser != null)
            tvName.setText(loginUser.getRname());
        // Saved login password; when empty, the local old-password comparison in save is skipped.
        oldPwd = sharedPreferenceHelper.getValue("login_user_pwd");
        // The display name came from the stored login_user; the object used for the request id is
        // the one returned by getLoginUser().
        loginUser = getLoginUser();
    }

    void back() {
        finish();
    }

    void save() {
        String shownUserName = tvUserName.getText().toString();
        String oldPwdInput = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String reNewPwd = etReNewPwd.getText().toString().trim();
        if (StringUtil.isEmpty(shownUserName)) {
            alert("请先登录");
        } else if (StringUtil.isEmpty(oldPwdInput)) {
            etOldPwd.requestFocus();
            alert("请输入旧的登录密码");
        } else if (!StringUtil.isEmpty(oldPwd) && !oldPwdInput.equals(oldPwd)) {
            etOldPwd.setText("");
            etOldPwd.requestFocus();
            alert("旧的登录密码错误，请重新输入");
        } else if (StringUtil.isEmpty(newPwd)) {
            etNewPwd.requestFocus();
            alert("请输入新登录密码");
        } else if (StringUtil.isEmpty(reNewPwd)) {
            etReNewPwd.requestFocus();
            alert("请再次输入新登录密码");
        } else if (!newPwd.equals(reNewPwd)) {
            alert("请输入两次相同的新登录密码");
        } else if (newPwd.equals(oldPwdInput)) {
            alert("新旧密码不能相同");
        } else {
            // Minimum of six characters on the trimmed new password, checked only after all the
            // other rules.
            if (newPwd.length() >= 6) {
                showLoadding();
                TianTaManager.updateLoginPwd(loginUser.getId(), this.username, oldPwdInput, newPwd, reNewPwd, new ICallBack() {
                    @Override
                    public void run(Object o) {
                        hideLoadding();
                        // Any String reply, whatever its text, is reported as the generic loading
                        // error.
                        if (o == null || o instanceof String) {
                            alert(getString(R.string.loading_error));
                        } else {
                            alert("密码修改成功，请重新登录");
                            //清空登陆用户信息
                            sharedPreferenceHelper.clearByKey("login_user");
                            sharedPreferenceHelper.clearByKey("login_user_pwd");
                            //处理极光推送的别名
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            // A delete action flagged as an alias action asks the helper to drop
                            // the device's push alias, passed with the fixed value 6.
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                            tagAliasBean.isAliasAction = true;
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 6, tagAliasBean);
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });
            } else {
                alert("新登录密码至少六位");
            }
        }
    }
}
