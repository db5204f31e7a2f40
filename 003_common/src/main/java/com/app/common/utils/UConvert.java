/*
 * Static helpers that parse strings into numbers and dates with a fallback value, format progress
 * percentages and byte sizes, and derive a file name from a URL. When parsing fails, the int,
 * long, double and date methods return the supplied default.
 */
package com.app.common.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UConvert
{
    private UConvert()
    {
    }

    public static int toInt(String str, int defalutValue)
    {

        // Strings rejected by URegex.IsNumeric return the default without parsing; if one passes
        // but is out of int range, parseInt throws and the catch below also yields the default.
        if (!(URegex.IsNumeric(str))) { return defalutValue; }
        try
        {
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {

        }
        return defalutValue;
    }

    public static int toInt(String str)
    {
        return toInt(str, 0);
    }

    public static long toLong(String str, long defalutValue)
    {
        if (!(URegex.IsNumeric(str))) { return defalutValue; }
        try
        {
            return Long.parseLong(str);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return defalutValue;
    }

    public static long ToLong(String str)
    {
        return toLong(str, 0);
    }

    public static double toDouble(String str, double defalutValue)
    {

        try
        {
            return Double.parseDouble(str);
        }
        catch (NumberFormatException e)
        {

        }

        return defalutValue;
    }

    public static double toDouble(String str)
    {
        return toDouble(str, 0d);
    }

    public static Date toDateTime(String str, Date defalutValue)
    {
        try
        {
            // "HH" is the 24-hour field, so 12 is noon and 13 to 23 the afternoon.
            String fmt = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            return sdf.parse(str);
        }
        catch (ParseException ex)
        {
            // With no default, a failed parse returns the current time instead of null.
            if (defalutValue == null)
            {
                return  new Date(System.currentTimeMillis());
            }
            return defalutValue;
        }
    }

    public static Date toDateTime(String str)
    {
        return toDateTime(str, null);
    }

    public static double toProgress(int cur, int sum)
    {

        // A zero total returns 0 instead of dividing by zero; otherwise 3 of 8 gives 37.5.
        if (sum == 0)
        {
            return 0;
        }
        return ((double) cur / sum) * 100d;
    }

    public static String ToProgressStr(int cur, int sum)
    {
        double res = toProgress(cur, sum);
        NumberFormat doubleFormat = new DecimalFormat("0.0");
        // One decimal place with DecimalFormat's default half-even rounding, so 1 of 3 becomes
        // "33.3%".
        return doubleFormat.format(res) + "%";
    }

    public static String ToProgressStr(int cur, int sum, double maxProgress)
    {
        double res = toProgress(cur, sum);
        // Caps the percentage, so 9 of 8 with a cap of 100 gives "100.0%" instead of "112.5%".
        res = Math.min(maxProgress, res);
        NumberFormat doubleFormat = new DecimalFormat("0.0");
        return doubleFormat.format(res) + "%";
    }

    private static String ByteToKB(long lByteSize)
    {
        double res = lByteSize / 1024d;
        NumberFormat doubleFormat = new DecimalFormat("0.00");
        return doubleFormat.format(res) + "KB";
    }

    private static String ByteToMB(long lByteSize)
    {
        double res = lByteSize / (1024d * 1024d);
        NumberFormat doubleFormat = new DecimalFormat("0.00");
        return doubleFormat.format(res) + "MB";
    }

    private static String ByteToGB(long lByteSize)
    {
        double res = lByteSize / (1024d * 1024d * 1024d);
        NumberFormat doubleFormat = new DecimalFormat("0.00");
        return doubleFormat.format(res) + "GB";
    }

    public static String ByteToFitFormat(long lByteSize)
    {
        final long m_KB = 1024;
        final long m_MB = m_KB * 1024;
        final long m_GB = m_MB * 1024;

        // Thresholds are inclusive and checked from largest down, so 1023 gives "1023B", 1536
        // gives "1.50KB" and 1048576 gives "1.00MB".
        if (lByteSize >= m_GB)
        {
            return ByteToGB(lByteSize);
        }
        else if (lByteSize >= m_MB)
        {
            return ByteToMB(lByteSize);
        }
        else if (lByteSize >= m_KB)
        {
            return ByteToKB(lByteSize);
        }
        else
        {
            return lByteSize + "B";
        }
    }

    public static String urlToFileName(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
            
        if ( url.startsWith("http://"))
        {
            url = url.substring("http://".length());
        }
        
        if ( url.startsWith("www."))
        {
            url = url.substring("www.".length());
        }
        
        return url.replace("/", "-") + "t";
    }
}
