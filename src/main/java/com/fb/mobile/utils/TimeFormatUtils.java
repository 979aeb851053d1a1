/*
 * Formats dates and times and tests whether a clock time lies in a daily window. Its string
 * constants, including the patterns for formatDate and the shared formatter, are loaded from app
 * resources through AppContextHolder when the class initializes, so the class must not be touched
 * before a context is set there, or initialization fails. The formatting methods build a new
 * SimpleDateFormat per call and use the default time zone.
 */
package com.fb.mobile.utils;

import android.annotation.SuppressLint;

import com.fb.mobile.bootstrap.AppStrings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeFormatUtils {

    /**
     * Each of these lookups runs once during class initialization; a missing context or string
     * resource throws there and the class cannot be used.
     */
    private static final String longTimeAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.long_time_ago);

    private static final String fewMonthsAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.few_months_ago);

    private static final String monthAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.month_ago);

    private static final String weekAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.week_ago);

    private static final String fewDaysAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.few_days_ago);

    private static final String dayAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.day_ago);

    private static final String hourAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.hour_ago);

    private static final String minuteAgo = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.minute_ago);

    private static final String minute = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.minute);

    private static final String oneHour = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.one_hour);

    private static final String day = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.day);

    private static final String justNow = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.just_now);

    private static final String yesterday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.yestoday);

    private static final String updateTimeFormat = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.update_time_format);
    
    private static final String yyyyMm = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.yyyy_mm);
    
    private static final String yyyy = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.yyyy);
    
    private static final String yyyyMmDd = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.yyyy_mm_dd);
    
    private static final String mmDdHh = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.mm_dd_hh);
    
    private static final String sunday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.sunday);
    
    private static final String monday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.monday);
    
    private static final String tuesday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.tuesday);
    
    private static final String wednesday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.wednesday);
    
    private static final String thursday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.thursday);
    
    private static final String friday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.friday);
    
    private static final String saturday = AppContextHolder.getContext().getResources().getString(AppStrings.StringIds.saturday);

    /**
     * Pattern comes from a string resource; this single static instance is shared by the whole
     * class.
     */
    private static final SimpleDateFormat timeFormatter = new SimpleDateFormat(updateTimeFormat);

    /** 格式化为yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(Date date){
        // Formats in the default time zone; the default locale is passed explicitly, unlike the
        // other formatters here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }
    
    public static Date toDate(long timeInMillis){
        return new Date(timeInMillis);
    }

    /**
     * @throws IllegalArgumentException 参数不合法
     */
    public static boolean isInTimeRange(String timeRange, String time) {
        // The range must contain both a dash and a colon, and time a colon; a range such as
        // 23:05-04:29 passes, while 2305-0429 throws.
        if (timeRange == null || !timeRange.contains("-") || !timeRange.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + timeRange);
        }
        if (time == null || !time.contains(":")) {
            throw new IllegalArgumentException("Illegal Argument arg:" + time);
        }

        // Limit -1 keeps a trailing empty part, so 08:00- yields an empty end that fails to parse
        // and surfaces as IllegalArgumentException rather than an index error.
        String[] startAndEndTimeStrArr = timeRange.split("-", -1);
        // HH:mm turns each value into that clock time on one reference day, so the three
        // millisecond values compare as times of day.
        SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
        try {
            long nowTime = hourMinuteFormat.parse(time).getTime();
            long startTime = hourMinuteFormat.parse(startAndEndTimeStrArr[0]).getTime();
            long endTime;
            endTime = hourMinuteFormat.parse(startAndEndTimeStrArr[1]).getTime();
            if (startAndEndTimeStrArr[1].equals("00:00")) {
                startAndEndTimeStrArr[1] = "24:00";
            }
            // Start is inclusive and end exclusive in both branches, and equal start and end match
            // nothing. Example 22:00-00:00: midnight parses below 22:00, so the wrapping branch
            // applies, nowTime < endTime never holds, and the result is true from 22:00 until
            // midnight.
            if (endTime < startTime) {
                // 例如23:05~04:29
                return nowTime < endTime || nowTime >= startTime;
            } else {
                // 例如04:29~23:05
                return nowTime >= startTime && nowTime < endTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // The message names timeRange even when it was time that failed to parse.
            throw new IllegalArgumentException("Illegal Argument arg:" + timeRange);
        }
    }

    /**
     * Keeps only hours and minutes in the default time zone; for example 90061000 ms, which is 25
     * h 1 min 1 s after the epoch, gives 01:01 in UTC.
     */
    public static String formatTime(long timeInMilis) {
        Date time = new Date(timeInMilis);
        return new SimpleDateFormat("HH:mm").format(time);
    }
    /**
     * Null gives an empty string instead of an exception; the pattern comes from the yyyy_mm_dd
     * string resource.
     */
    public static String formatDate(Date date){
    	return date != null ? new SimpleDateFormat(yyyyMmDd).format(date) : "" ;
    }
}
