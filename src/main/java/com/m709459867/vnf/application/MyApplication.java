/*
 * Start-up of the process: stores the singleton, then records the cache directory path used for QR
 * images and packages. It prefers the external cache and falls back to internal storage when that
 * is unavailable, then initialises the terminal SDK.
 */
package com.m709459867.vnf.application;

import android.app.Application;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance;
    /** 缓存目录（二维码图片、安装包） */
    public static String sdcardCacheDir;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        sdcardCacheDir = dir.getAbsolutePath();
        // 终端 SDK 使用应用的 Context
        WeiposImpl.as().init(this);
    }
}
