/*
 * Singleton that forwards a JPush alias request. ACTION_SET registers the bean's alias and
 * ACTION_DELETE removes it, each call tagged with the caller's sequence number. A null bean, a
 * bean whose isAliasAction is false, or any other action value does nothing.
 */
package com.m709459867.vnf.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 处理极光推送的别名：登录时设置，退出时删除
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    private static TagAliasOperatorHelper mInstance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
