package com.m709459867.vnf.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DispUtil {

    /**
     * 禁止系统“显示大小”设置改变应用的 dpi
     */
    public static void disabledDisplayDpiChange(Resources res) {
        Configuration newConfig = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newConfig.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
    }
}
