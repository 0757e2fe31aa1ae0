/*
 * Stand-in for the JPush push service (cn.jpush.android.api.JPushInterface), which can't be reached here:
 * it keeps the alias this device is registered under for pushes (`alias`, null once deleted) and the sequence
 * of the last alias operation.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** 当前设备的别名，删除后为 null */
    public static String alias;
    /** 最近一次别名操作的序号 */
    public static int sequence;

    /**
     * Only stores the alias, with no callback, unlike JPush, which sets it asynchronously and
     * reports the result back.
     */
    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.sequence = sequence;
        JPushInterface.alias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        JPushInterface.sequence = sequence;
        JPushInterface.alias = null;
    }
}
