package com.m709459867.vnf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return getFormatCurrentTime("yyyy-MM-dd");
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        return getFormatCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm
     */
    public static String getCurrentDateTimeShort() {
        return getFormatCurrentTime("yyyy-MM-dd HH:mm");
    }

    public static String getFormatCurrentTime(String pattern) {
        return getFormatDateTime(new Date(), pattern);
    }

    /**
     * 日期，yyyy-MM-dd
     */
    public static String getFormatDate(Date date) {
        return getFormatDateTime(date, "yyyy-MM-dd");
    }

    public static String getFormatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析 yyyy-MM-dd；全为数字时按秒级时间戳（服务器的 starttime/endtime）
     */
    public static Date getDate(String date) {
        if (date != null && date.matches("\\d+")) {
            return new Date(Long.parseLong(date) * 1000);
        }
        return getDate(date, "yyyy-MM-dd");
    }

    public static Date getDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加减天数
     */
    public static Date getDateAdd(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * 两个 yyyy-MM-dd 日期相差的天数
     */
    public static int getDiffDays(String start, String end) {
        long diff = getDate(end).getTime() - getDate(start).getTime();
        return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
    }

    public static Calendar getCalendar(String date, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTime(getDate(date, pattern));
        return c;
    }
}
