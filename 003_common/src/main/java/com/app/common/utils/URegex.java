/*
 * Checks whether a string is a signed whole number.
 */
package com.app.common.utils;

import java.util.regex.Pattern;

public class URegex
{
    /**
     * "-12" matches; "+3", "1.5" and "" don't; "99999999999" matches even though it overflows an
     * int.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?[0-9]+");

    private URegex()
    {
    }

    /**
     * 是否整数（可带负号）；null返回false
     */
    public static boolean IsNumeric(String str)
    {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
