/*
 * Lets a logged-in user reset the refund password by answering a security question. initView shows
 * the stored user name and display name, then asks the server for the user's question and fills it
 * into etPwdQus. save validates the form locally and, only when every check passes, submits the
 * new password with the answer; a "Success" reply closes the screen.
 */
package com.m709459867.vnf.activity.setting;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotRefundPwdSettingActivity extends BaseActivity {

    PressImageView ivBack;
    PressTextView tvSave;
    EditText etNewPwd;
    EditText etReNewPwd;
    TextView tvUserName;

    TextView tvName;
    EditText etPwdQus;
    EditText etPwdAnswer;

    private SharedPreferenceHelper sharedPreferenceHelper;
    private User loginUser;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_refund_pwd_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        username = sharedPreferenceHelper.getValue("login_user_name");
        tvUserName.setText(username);

        // The stored login_user object only supplies the display name; the reference is replaced
        // on the next line by getLoginUser(), whose id is used for both requests.
        loginUser = (User) sharedPreferenceHelper.getObj("login_user");
        if (loginUser != null)
            tvName.setText(loginUser.getRname());
        loginUser = getLoginUser();

        showLoadding();
        TianTaManager.getRefundPwdQues(loginUser.getId(), new ICallBack() {
            @Override
            public void run(Object o) {
                hideLoadding();
                // A null or String reply returns silently, leaving the question field empty.
                if (o == null || o instanceof String) {
                    return;
                }

                JSONObject result = (JSONObject) o;
                try {
                    // The question is read from content.refundquestion; a missing content object
                    // alerts a loading error, while a missing key leaves the field untouched.
                    JSONObject content = result.getJSONObject("content");
                    if (content.has("refundquestion")) {
                        String question = null;
                        try {
                            // If reading the string fails, question stays null and the field gets
                            // no question text.
                            question = content.getString("refundquestion");
                        } catch (JSONException e) {
                            System.out.println(e.getMessage());
                        }
                        etPwdQus.setText(question);
                    }
                } catch (JSONException e) {
                    alert(getString(R.string.loading_error));
                }

            }
        });
    }

    void back() {
        finish();
    }

    void save() {
        String shownUserName = tvUserName.getText().toString();
        String newPwd = etNewPwd.getText().toString().trim();
        String reNewPwd = etReNewPwd.getText().toString().trim();
        String answer = etPwdAnswer.getText().toString().trim();
        // Checks run in order and stop at the first failure, focusing the offending field where
        // there is one: user name, new password, confirmation, equality, answer.
        if (StringUtil.isEmpty(shownUserName)) {
            alert("请先登录");
        } else if (StringUtil.isEmpty(newPwd)) {
            etNewPwd.requestFocus();
            alert("请输入新退款密码");
        } else if (StringUtil.isEmpty(reNewPwd)) {
            etReNewPwd.requestFocus();
            alert("请再次输入新退款密码");
        } else if (!newPwd.equals(reNewPwd)) {
            alert("请输入两次相同的新退款密码");
        } else if (StringUtil.isEmpty(answer)) {
            etPwdAnswer.requestFocus();
            alert("请输入问题答案");
        } else {
            // Length is checked on the trimmed value after all other checks; "12345" is rejected,
            // "123456" goes to the server.
            if (newPwd.length() >=6) {
                showLoadding();
                // The request sends the name read from preferences in initView, which is the same
                // value shown in tvUserName.
                TianTaManager.forgotRefundPwd(loginUser.getId(), this.username, newPwd, reNewPwd, answer, new ICallBack() {
                    @Override
                    public void run(Object o) {
                        hideLoadding();
                        if (o == null) {
                            alert(getString(R.string.loading_error));
                        } else if (o instanceof String) {
                            // Only the exact String "Success" counts as success and closes the
                            // screen; any other String is shown as the server's message.
                            if (o.toString().equals("Success")) {
                                alert("退款密码修改成功");
                                finish();
                            } else {
                                alert(o.toString());
                            }
                        }
                    }
                });
            } else {
                alert("新登录密码至少六位");
            }
        }
    }

}
