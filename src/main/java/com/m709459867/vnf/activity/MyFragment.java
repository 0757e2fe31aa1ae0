/*
 * Builds the account tab: it inflates the layout, fills the user name and company from the user
 * object stored under "login_user", and registers itself as click listener on ten views. onClick
 * maps each registered id to an activity class and starts it. The logout view is the exception: it
 * clears the stored user, submits an alias delete through TagAliasOperatorHelper, opens
 * LoginActivity and finishes the host activity. The SharedPreferenceHelper created in onCreateView
 * is used by both paths, so logout relies on onCreateView having run.
 */
package com.m709459867.vnf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseFragment;
import com.m709459867.vnf.activity.setting.MyCardActivity;
import com.m709459867.vnf.activity.setting.PrepaymentSettingActivity;
import com.m709459867.vnf.activity.setting.PwdSettingActivity;
import com.m709459867.vnf.activity.setting.ServiceCenterActivity;
import com.m709459867.vnf.jpush.TagAliasOperatorHelper;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DispUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DispUtil.disabledDisplayDpiChange(getResources());
        mContext = getContext();
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        View view = inflater.inflate(R.layout.tab04, container, false);

        // With no stored user the labels keep their layout defaults, but the click listeners are
        // still attached.
        User user = (User) sharedPreferenceHelper.getObj("login_user");
        if (user != null) {
            ((TextView) view.findViewById(R.id.tvLoginUser)).setText(user.getRname() + "（" + user.getUname() + "）");
            TextView tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            // Users at stage "10" or "12", or whose getCompany() is empty, are shown the
            // getCompanys() value; every other user sees getCompany().
            if (user.getStage().equals("10") || user.getStage().equals("12") || StringUtil.isEmpty(user.getCompany())) {
                tvCompanyName.setText(user.getCompanys());
            } else {
                tvCompanyName.setText(user.getCompany());
            }
        }
        // Every id here has a matching case in onClick, which keeps cls non-null whenever
        // startActivity is reached.
        int[] ids = {R.id.laySetting, R.id.layPwd, R.id.layMyCard, R.id.layService, R.id.layAbout, R.id.layHelp,
                R.id.layPrepayment, R.id.laySettle, R.id.layExchangeList, R.id.tvLogout};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.laySetting:
                cls = SettingActivity.class;
                break;
            case R.id.layPwd:
                cls = PwdSettingActivity.class;
                break;
            case R.id.layMyCard:
                cls = MyCardActivity.class;
                break;
            case R.id.layService:
                cls = ServiceCenterActivity.class;
                break;
            case R.id.layAbout:
                cls = AboutActivity.class;
                break;
            case R.id.layHelp:
                cls = HelpActivity.class;
                break;
            case R.id.layPrepayment:
                cls = PrepaymentSettingActivity.class;
                break;
            case R.id.laySettle:
                cls = SettleReportActivity.class;
                break;
            case R.id.layExchangeList:
                cls = ExChangeListActivity.class;
                break;
            // Logout returns directly, so no activity is started with a null class.
            case R.id.tvLogout:
                logout();
                return;
        }
        startActivity(new Intent(mContext, cls));
    }

    //退出登录
    private void logout() {
        // The stored user is removed before LoginActivity starts; the alias delete is passed the
        // application context with 3 as given.
        sharedPreferenceHelper.clearByKey("login_user");
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(mContext.getApplicationContext(), 3, tagAliasBean);
        startActivity(new Intent(mContext, LoginActivity.class));
        getActivity().finish();
    }
}
