/*
 * Runs the login screen. It fills the account and password from shared preferences, and lets the
 * user clear the account, show or hide the password, and turn password saving on or off. The
 * credentials go to TianTaManager.login. On a User result it saves the name, the password if
 * saving is on, and the user object, sets an alias through TagAliasOperatorHelper, then opens
 * MainActivity and closes itself; any other result is shown as a message.
 * LoginActivity_ViewBinding fills the view fields and wires their clicks during ButterKnife.bind.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.jpush.TagAliasOperatorHelper;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.SoftHideKeyBoardUtil;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressTextView;

public class LoginActivity extends BaseActivity {
    EditText etUserName;
    EditText etPwd;
    TextView loginButton;
    LinearLayout layRemember;
    ImageView ivRememberPwd;
    ImageView ivClearUserName;
    ImageView ivShowPwd;
    PressTextView tvOpenProtocol;
    PressTextView tvOpenPrivacy;


    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Starts true on every launch, whatever was stored before; only rememberPwd changes it.
     */
    boolean isRememberPwd=true;
    boolean isShowPwd=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SoftHideKeyBoardUtil.assistActivity(this);
        changeStatusBarColor(R.color.white);
        // Must run before initWidget, which writes into etPwd and etUserName.
        ButterKnife.bind(this);

        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        initWidget();
        checkPermission();

        // A missing FIRST key reads as 0, so the privacy screen opens only on the first launch;
        // the flag is set to 1 before that screen opens.
        if(sharedPreferenceHelper.getIntValue("FIRST",0)==0){
            sharedPreferenceHelper.setIntValue("FIRST",1);
            OpenPrivacy();
        }
    }

    private void initWidget() {
        String pwd=sharedPreferenceHelper.getValue("login_user_pwd");
        String userName=sharedPreferenceHelper.getValue("login_user_name");
        // Null means the key was never saved, and the field then keeps its layout text.
        if(pwd!=null)etPwd.setText(pwd);
        if(userName!=null)etUserName.setText(userName);
    }

    /**
     * 清除账号
     */
    void clearUserName() {
        etUserName.setText("");
    }

    /**
     * 是否显示密码
     */
    void switchPwd() {
        if(isShowPwd){
            isShowPwd=false;
            ivShowPwd.setImageResource(R.mipmap.ic_close_pwd);
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); //隐藏密码;
        }else {
            isShowPwd=true;
            ivShowPwd.setImageResource(R.mipmap.ic_s_pwd);
            etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //显示密码
        }

    }

    /**
     * 记住密码
     */
    void rememberPwd() {
        // Turning saving off also deletes the stored password and empties the field. Turning it
        // back on restores nothing; the password is saved again only on the next successful login.
        if(isRememberPwd){
            isRememberPwd=false;
            ivRememberPwd.setImageResource(R.mipmap.ic_check);
            sharedPreferenceHelper.clearByKey("login_user_pwd");
            etPwd.setText("");
        }else {
            isRememberPwd=true;
            ivRememberPwd.setImageResource(R.mipmap.ic_checked);
        }
    }

    void login() {
        String userName = etUserName.getText().toString();
        String pwd = etPwd.getText().toString();
        // Both fields must be non-empty, or no request is sent and no loading indicator is shown.
        if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(pwd)) {
            alert("请输入账号和密码");
            return;
        }
        showLoadding();
        TianTaManager.login(userName, pwd, new ICallBack() {
            @Override
            public void run(Object result) {
                // A User result means success; any other result counts as an error and its text is
                // shown.
                if (result instanceof User) {
                    User user=(User)result;
                    if(isRememberPwd){
                        // The fields are read again at callback time, so any edits made while the
                        // request ran are what get saved.
                        sharedPreferenceHelper.setValue("login_user_pwd",etPwd.getText().toString());
                    }
                    sharedPreferenceHelper.setValue("login_user_name",etUserName.getText().toString());
                    sharedPreferenceHelper.setObj("login_user",user);

                    // For example, id 12 and name amy give the alias 12_amy.
                    String alias=user.getId()+"_"+user.getUname();
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    tagAliasBean.alias = alias;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().
                            handleAction(LoginActivity.this.getApplicationContext(), 2,
                                    tagAliasBean);

                    hideLoadding();
                    alert("登录成功");
                    startActivity(new Intent(mContext,MainActivity.class));
                    // Finishing removes the login screen from the back stack once MainActivity is
                    // open.
                    finish();
                } else {
                    alert(result.toString());
                    hideLoadding();
                }
            }
        });
    }

    void OpenProtocol(){
        startActivity(new Intent(mContext,LicenseActivity.class));
    }

    void OpenPrivacy(){
        startActivity(new Intent(mContext,PrivacyActivity.class));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Touches that no child view consumes arrive here. On press, the keyboard is hidden if a
        // view has focus and a window token, and the event still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null&& getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
