/*
 * Process-wide key-value cache held in a static map of soft references; the garbage collector may
 * reclaim values under memory pressure, and get then returns null as if the key were absent.
 */
package com.app.common.utils;

import android.text.TextUtils;
import android.widget.ListAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class UCache
{
    private static HashMap<String, SoftReference<Object>> items = new HashMap<String, SoftReference<Object>>();

    private UCache()
    {
    }

    public static void add(String key, Object value)
    {
        // Empty keys and null values are ignored, leaving any earlier entry for that key in place.
        if (TextUtils.isEmpty(key) || value == null) { return; }

        items.put(key, new SoftReference<Object>(value));
    }

    public static Object get(String key)
    {
        if (!items.containsKey(key)) { return null; }
        SoftReference<Object> ref = items.get(key);
        if (ref == null) { return null; }
        return ref.get();
    }

    public static ListAdapter getAdapter(String key)
    {
        Object obj = UCache.get(key);
        if (obj == null
                || (!(obj instanceof ListAdapter)))
        {
            return null;
        }
        return (ListAdapter) obj;
    }

    public static void addListAdapter(String key, ListAdapter adapter)
    {
        UCache.add(key, adapter);
    }

    public static String getString(String key)
    {
        Object obj = UCache.get(key);
        if (null == obj) { return null; }
        return obj.toString();
    }

    public static void clear()
    {
        items.clear();
    }

    public static void remove(String key)
    {
        items.remove(key);
    }

    public static void clear(String key)
    {
        // Keeps the key but maps it to null, which get treats as a miss; remove deletes the entry
        // outright.
        items.put(key, null);
    }

}
