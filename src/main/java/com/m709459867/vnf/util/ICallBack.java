package com.m709459867.vnf.util;

/**
 * 通用回调：null 或 String 表示失败（错误信息），否则为结果
 */
public interface ICallBack {
    void run(Object result);
}
