/*
 * Shared constants: the server base URL, which ends in a slash so paths can be appended directly,
 * and the permission names used by the runtime checks.
 */
package com.m709459867.vnf.constant;

import android.Manifest;

public class AppConstant {

    /** 服务器地址（本机上的服务端） */
    public static String SERVER_URL = "http://127.0.0.1:8866/";

    public static final String[] WRITE_READ_EXTERNAL_PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;

    public static final String HARDWEAR_CAMERA_PERMISSION = Manifest.permission.CAMERA;
}
