/*
 * Base for FragmentActivity screens that need only permission helpers. hasPermission returns false
 * at the first permission not granted, and requestPermission asks only on API 23 and above.
 */
package com.m709459867.vnf.activity.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 判断是否有某项权限
     */
    public boolean hasPermission(String... permissions) {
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
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }
    }
}
