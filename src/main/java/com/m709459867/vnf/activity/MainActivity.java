/*
 * Hosts four pages in a ViewPager under a bottom tab bar and keeps the highlighted tab in step
 * with the page, whether the user swipes or taps a tab. On creation it binds the views, builds the
 * pager, requests WRITE_READ_EXTERNAL_PERMISSION when it is missing, and asks TianTaManager for
 * the server version. It offers an update download when the server number is higher. The back key
 * must be pressed twice within two seconds; the second press clears the saved user, deletes the
 * alias and ends the process.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseFragmentActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.jpush.TagAliasOperatorHelper;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.service.update.UpdateService;
import com.m709459867.vnf.tts.Speek;
import com.m709459867.vnf.util.APKVersionCodeUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {
    ViewPager idViewpager;

    LinearLayout layMain,layReport,layMsg,layUser;
    ImageButton ibtnMain,ibtnReport,ibtnMsg,ibtnUser;
    TextView tvMain,tvReport,tvMsg,tvUser;

    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    /**
     * Time of the last back press that showed the exit hint; it is 0 until the first press.
     */
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        checkVersion();
        // Logs the screen size at error level each time the activity is created.
        Log.e("TAG getDefaultDisplay", "screenWidth="+getWindowManager().getDefaultDisplay().getWidth()
                + "; screenHeight="+getWindowManager().getDefaultDisplay().getHeight());
    }

    private void initView() {
        // Speek is created only if the permission is already granted; otherwise the permission is
        // requested with code 1, and Speek is not created here.
        if(hasPermission(AppConstant.WRITE_READ_EXTERNAL_PERMISSION)){
            Speek.getInstance(this);
        }else {
            requestPermission(1, AppConstant.WRITE_READ_EXTERNAL_PERMISSION);
        }
        // The list order sets each page index: 0 main, 1 report, 2 messages, 3 user. onClick and
        // setTab use the same indices.
        mFragments = new ArrayList<>();
        MainFragment mainFragment = new MainFragment();
        ReportFragment reportFragment = new ReportFragment();
        MsgFragment msgFragment = new MsgFragment();
        MyFragment myFragment = new MyFragment();

        mFragments.add(mainFragment);
        mFragments.add(reportFragment);
        mFragments.add(msgFragment);
        mFragments.add(myFragment);
        // The fragments are created once and getItem returns the same instances, so the count is
        // the list size, four.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        idViewpager.setAdapter(mAdapter);
        idViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // Reads the pager's current item instead of the argument; both give the newly
                // selected page, and the tab bar is highlighted to match it.
                int currentItem=idViewpager.getCurrentItem();
                setTab(currentItem);
            }
        });

        if(!hasPermission(AppConstant.WRITE_READ_EXTERNAL_PERMISSION)){
            requestPermission(1, AppConstant.WRITE_READ_EXTERNAL_PERMISSION);
        }
    }

    void checkVersion(){
        TianTaManager.getAppVersion(new ICallBack() {
            @Override
            public void run(Object result) {
                // A null or String result carries no version and is ignored; any other result is
                // cast to JSONObject.
                if(result==null)return;
                if(result instanceof  String)return;
                JSONObject json=(JSONObject) result;
                // If v is missing, the parse error is swallowed and 0 is used in the comparison.
                int serverVersionCode=0;
                try {
                    serverVersionCode=json.getInt("v");
                } catch (JSONException e) { }

                // For example, a local code of 5 and a server v of 6 bring up the prompt; an equal
                // or lower server code does nothing.
                if(APKVersionCodeUtils.getVersionCode(MainActivity.this) < serverVersionCode){
                    // Without the permission, no dialog is shown and only a permission request is
                    // made.
                    if (hasPermission(AppConstant.WRITE_READ_EXTERNAL_PERMISSION)) {
                        AlertDialog.Builder builder = new  AlertDialog.Builder(MainActivity.this);
                        DialogInterface.OnClickListener listener
                                = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The install button only starts UpdateService and shows a toast.
                                Intent intent=new Intent(MainActivity.this, UpdateService.class);
                                startService(intent);
                                Toast.makeText(MainActivity.this,"正在下载...", Toast.LENGTH_LONG).show();
                            }
                        };
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(getString(R.string.update_title));
                        builder.setPositiveButton(getString(R.string.update_install), listener);
                        // There is no cancel listener, so dismissing the dialog does nothing more.
                        builder.setOnCancelListener(null);
                        builder.show();
                    } else {
                        requestPermission(1, AppConstant.WRITE_READ_EXTERNAL_PERMISSION);
                    }
                }

            }
        });
    }

    /**
     * 请求权限
     *
     * @param requestCode 请求码
     * @param permissions 权限
     */
    @Override
    public void requestPermission(int requestCode, String... permissions) {
        // Below API 23 this does nothing, because those versions grant permissions at install
        // time.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 判断是否有某项权限
     *
     * @param permissions 权限
     */
    @Override
    public boolean hasPermission(String... permissions) {
        // Returns true only when every listed permission is granted; an empty list also returns
        // true.
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    void onClick(View view) {
        // Ids other than the four tab layouts fall through and have no effect.
        switch (view.getId()){
            case R.id.layMain:
                setSelect(0);
                break;
            case R.id.layReport:
                setSelect(1);
                break;
            case R.id.layMsg:
                setSelect(2);
                break;
            case R.id.layUser:
                setSelect(3);
                break;
        }

    }

    public void setSelect(int i){
        // Highlights the tab first, then moves the pager. When the page actually changes,
        // onPageSelected calls setTab again with the same index.
        setTab(i);
        idViewpager.setCurrentItem(i);
    }

    void setTab(int i){
        // Resetting first leaves exactly one tab highlighted; an index outside 0 to 3 leaves none
        // highlighted.
        resetImgs();
        switch (i){
            case 0:
                ibtnMain.setImageResource(R.mipmap.ic_nav_main_click);
                tvMain.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 1:
                ibtnReport.setImageResource(R.mipmap.ic_nav_report_click);
                tvReport.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 2:
                ibtnMsg.setImageResource(R.mipmap.ic_nav_msg_click);
                tvMsg.setTextColor(getResources().getColor(R.color.blue));
                break;
            case 3:
                ibtnUser.setImageResource(R.mipmap.ic_nav_user_click);
                tvUser.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    private void resetImgs(){
        ibtnMain.setImageResource(R.mipmap.ic_nav_main);
        tvMain.setTextColor(getResources().getColor(R.color.nav_black));

        ibtnReport.setImageResource(R.mipmap.ic_nav_report);
        tvReport.setTextColor(getResources().getColor(R.color.nav_black));

        ibtnMsg.setImageResource(R.mipmap.ic_nav_msg);
        tvMsg.setTextColor(getResources().getColor(R.color.nav_black));

        ibtnUser.setImageResource(R.mipmap.ic_nav_user);
        tvUser.setTextColor(getResources().getColor(R.color.nav_black));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled and consumed; repeat events from a held
        // key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    public void exit() {
        // mExitTime starts at 0, so the first press always shows the hint. For example, a press at
        // 10000 ms records that time; a press at 11500 ms is 1500 ms later, within 2000, so the
        // app exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出甜塔智付", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // Removes only the saved user object; the saved name and password stay, so the login
            // screen can fill them in.
            new SharedPreferenceHelper(this).clearByKey("login_user");

            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
            tagAliasBean.isAliasAction = true;
            TagAliasOperatorHelper.getInstance().
                    handleAction(MainActivity.this.getApplicationContext(), 3,
                            tagAliasBean);

            // Finishing the activity and System.exit(0) run 500 ms later, through a Handler
            // created on the thread handling the key press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.finish();
                    System.exit(0);
                }
            }, 500);
        }
    }
}
