/*
 * Common base for the app's activities. onCreate sets mContext and a per-class TAG, and the class
 * adds toast alerts, one reusable progress dialog, status bar colouring, runtime permission checks
 * and requests, and lookups of the stored login and bound users. A granted camera permission calls
 * doOpenCamera, which subclasses override to start scanning.
 */
package com.m709459867.vnf.activity.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.model.UserInfo;
import com.m709459867.vnf.util.SharedPreferenceHelper;

public class BaseActivity extends Activity {
    protected Context mContext;
    protected String TAG;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is null until this runs, so subclasses use it only after calling
        // super.onCreate.
        mContext = this;
        TAG = getClass().getSimpleName();
    }

    /**
     * 提示信息
     */
    public void alert(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框
     */
    public void showLoadding() {
        showLoadding("加载中...");
    }

    public void showLoadding(String msg) {
        // One dialog is created per activity and reused; later calls only change its message
        // before showing it, and outside touches do not dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoadding() {
        // Does nothing when no dialog exists or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 修改状态栏颜色
     */
    public void changeStatusBarColor(int colorRes) {
        // setStatusBarColor exists only from API 21; older devices keep their default colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 启动时申请存储权限
     */
    public void checkPermission() {
        // If either storage permission is missing, both are requested with request code 1.
        if (!hasPermission(AppConstant.WRITE_READ_EXTERNAL_PERMISSION)) {
            requestPermission(1, AppConstant.WRITE_READ_EXTERNAL_PERMISSION);
        }
    }

    /**
     * 判断是否有某项权限
     */
    public boolean hasPermission(String... permissions) {
        // Returns false at the first permission that is not granted; an empty list returns true.
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     */
    public void requestPermission(int requestCode, String... permissions) {
        // Runtime permission requests exist only from API 23; below that nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is read at the same index as permissions, and each granted camera entry
        // calls doOpenCamera.
        for (int i = 0; i < permissions.length; i++) {
            // 相机权限通过后打开扫码
            if (Manifest.permission.CAMERA.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                doOpenCamera();
            }
        }
    }

    /**
     * 打开扫码，需要的子类重写
     */
    public void doOpenCamera() {
    }

    /**
     * 当前登录用户
     */
    public User getLoginUser() {
        // Reads the object saved under login_user; when nothing is stored, callers get a new User
        // with an empty token instead of null.
        User u = (User) new SharedPreferenceHelper(mContext).getObj("login_user");
        if (u == null) {
            u = new User();
            u.setToken("");
        }
        return u;
    }

    /**
     * 绑定的核销账号
     */
    public UserInfo getBindUser() {
        // Unlike getLoginUser, this returns the stored value directly, with no default object.
        return (UserInfo) new SharedPreferenceHelper(mContext).getObj("bind_user");
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 屏幕宽度（px）
     */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public int getHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
