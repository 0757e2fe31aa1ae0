package com.m709459867.vnf.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.m709459867.vnf.model.SXFPayModel;
import com.sxf.pos.PayTerminal;

/**
 * 调用POS终端(随行付)收款程序做刷卡交易
 */
public class PosUtil {

    public interface CallSuccess {
        void Success(SXFPayModel sxfPayModel);
    }

    /**
     * @param request 交易请求，SXFPayModel 的 json
     * @param callSuccess 在主线程回调终端的结果，transCode: 100成功 101取消 102失败 103连接服务失败 104待确认
     */
    public void doTrans(final String request, final CallSuccess callSuccess) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = PayTerminal.trans(request);
                } catch (Exception e) {
                    result = "{\"transCode\":103,\"transMsg\":\"连接服务失败\"}";
                }
                callSuccess.Success(new Gson().fromJson(result, SXFPayModel.class));
            }
        });
    }
}
