/*
 * Date helpers that format with a fresh SimpleDateFormat on each call and split the gap between
 * two dates into whole days, hours and minutes.
 */
package com.zlw.qms.common.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils {
    public static final String YYYY = "yyyy";

    public static final String YYYY_MM = "yyyy-MM";

    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    private static final long MILLIS_PER_MINUTE = 1000L * 60;

    private static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;

    private static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    /**
     * 获取当前Date型日期
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * 按格式输出日期
     */
    public static String parseDateToStr(final String format, final Date date) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 计算两个时间差，格式：X天X小时X分钟
     */
    public static String getDatePoor(Date endDate, Date nowDate) {
        long diff = endDate.getTime() - nowDate.getTime();
        // Example: a diff of 90,061,000 ms gives 1天1小时1分钟 and the leftover second is dropped. A
        // negative diff gives negative parts, because Java division truncates toward zero.
        long day = diff / MILLIS_PER_DAY;
        long hour = diff % MILLIS_PER_DAY / MILLIS_PER_HOUR;
        long min = diff % MILLIS_PER_DAY % MILLIS_PER_HOUR / MILLIS_PER_MINUTE;
        return day + "天" + hour + "小时" + min + "分钟";
    }

    /**
     * 计算两个时间相差的整天数（不足一天的部分舍去）
     */
    public static long getDatePoorDay(Date endDate, Date startDate) {
        // Integer division drops the partial day, so 47 hours gives 1.
        return (endDate.getTime() - startDate.getTime()) / MILLIS_PER_DAY;
    }
}
