package com.m709459867.vnf.util;

import java.text.DecimalFormat;

public class DoubleUtil {

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String parseTwoPointNumber(double d) {
        return new DecimalFormat("0.00").format(d);
    }
}
