/*
 * Base for fragments, with the same helpers as BaseActivity: toasts, a lazily created progress
 * dialog, status bar colouring of the host activity, and permission checks. A granted camera
 * permission calls doOpenCamera, which subclasses override.
 */
package com.m709459867.vnf.activity.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseFragment extends Fragment {
    /**
     * Nothing in this class assigns mContext; a subclass must set it before calling alert,
     * showLoadding or hasPermission, since all three use it.
     */
    protected Context mContext;
    private ProgressDialog progressDialog;

    /**
     * 提示信息
     */
    public void alert(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载框
     */
    public void showLoadding() {
        // The message is set only when the dialog is first created, so every showing displays the
        // same loading text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoadding() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 修改所在页面的状态栏颜色
     */
    public void changeStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            // getActivity() is null while the fragment is detached, so this must be called only
            // while the fragment is attached.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 判断是否有某项权限
     */
    public boolean hasPermission(String... permissions) {
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     */
    public void requestPermission(int requestCode, String... permissions) {
        // Unlike the BaseActivity version, the request is made without an API level check.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pairs permissions and grantResults by index, as in BaseActivity; each granted camera
        // entry calls doOpenCamera.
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
}
