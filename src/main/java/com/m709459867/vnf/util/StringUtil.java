package com.m709459867.vnf.util;

public class StringUtil {

    /**
     * 字符串是否为空（null 或 ""）
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
