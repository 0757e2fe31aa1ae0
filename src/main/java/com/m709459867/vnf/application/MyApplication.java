package com.m709459867.vnf.application;

import android.app.Application;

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
    }
}
