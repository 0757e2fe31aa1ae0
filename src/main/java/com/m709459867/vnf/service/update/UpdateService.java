/*
 * Each time the service is started, it downloads an install package on a new background thread. It
 * then switches to the main thread to either open the system installer on the file or show a
 * failure toast, and stops itself after either outcome. The file is saved as update.apk in
 * MyApplication.sdcardCacheDir, and the URL is AppConstant.SERVER_URL followed by APK_PATH.
 */
package com.m709459867.vnf.service.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.Toast;

import com.m709459867.vnf.application.MyApplication;
import com.m709459867.vnf.constant.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后交给系统安装
 */
public class UpdateService extends Service {
    /** 安装包下载地址 */
    private static final String APK_PATH = "download/vnf.apk";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download();
                // The toast and startActivity run on the main looper because the download thread
                // has no Looper of its own.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            install(apk);
                        } else {
                            Toast.makeText(UpdateService.this, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                        stopSelf();
                    }
                });
            }
        }).start();
        // If the process is killed during a download, the system does not restart the service, so
        // the download is not resumed.
        return START_NOT_STICKY;
    }

    private File download() {
        File apk = new File(MyApplication.sdcardCacheDir, "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(AppConstant.SERVER_URL + APK_PATH).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as a failure and returns null, which leads to the
            // toast.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            // try-with-resources closes both streams even on error, and finally disconnects once
            // copying ends. Any exception is caught below and returns null.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                conn.disconnect();
            }
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void install(File apk) {
        // 7.0 以上允许以 file:// 地址交给安装程序
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because a Service is not an Activity context and cannot start an activity without
        // a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
