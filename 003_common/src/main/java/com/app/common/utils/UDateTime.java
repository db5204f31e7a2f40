/*
 * Formats the current time and parses timestamps. It labels a millisecond timestamp as today,
 * yesterday or a plain date by comparing local calendar days.
 */
package com.app.common.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UDateTime
{
    public static String getNow()
    {
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sdf.format(nowDate);
    }
    public static long getTime(String datetime)
    {
        // A string that fails to parse yields the current time in milliseconds.
        return UConvert.toDateTime(datetime,new Date()).getTime();
    }

    /**
     * Counts whole days since the epoch in the local time zone, so the gap follows local midnight.
     */
    public static int getDayGap(long millis)
    {
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();

        // Adding the zone offset before dividing moves the day boundary to local midnight, so at
        // UTC+1 an instant at 23:30 UTC falls on the next local day; positive gaps mean the past
        // and negative ones the future.
        int todayLocalDay = (int) ((now + tz.getOffset(now)) / DateUtils.DAY_IN_MILLIS);
        int thatdayLocalDay = (int) ((millis + tz.getOffset(millis)) / DateUtils.DAY_IN_MILLIS);

        return todayLocalDay - thatdayLocalDay;

    }

    public static boolean isYesterday(long millis)
    {
        if (1 == getDayGap(millis))
        {
            return true;
        }
        return false;

    }

    public static boolean isToday(long millis)
    {
        if (0 == getDayGap(millis))
        {
            return true;
        }
        return false;

    }

    public static String getFormatDate(long mTimeMil)
    {
        Date date = new Date( mTimeMil);
        if (UDateTime.isToday(mTimeMil))
        {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            return "今天 " + format.format(date);
        }
        else if (UDateTime.isYesterday(mTimeMil))
        {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            return "昨天 " + format.format(date);
        }

        // Anything not today or yesterday, future days included, is shown as a date only.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }



}
