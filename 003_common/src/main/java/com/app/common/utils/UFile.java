/*
 * Static file helpers. openOrCreatDir makes sure a folder exists. toString reads a whole stream as
 * UTF-8 text and always closes it. getExCardPath returns the external storage root. bitmapToFile
 * writes a bitmap as PNG. Failures come back as false or as an IOException rather than as partial
 * results.
 */
package com.app.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UFile
{
    private UFile()
    {
    }

    /**
     * 打开或创建目录；路径为空或创建失败返回false
     */
    public static boolean openOrCreatDir(String path)
    {
        if (TextUtils.isEmpty(path)) { return false; }
        File dir = new File(path);
        // An existing path that is a plain file gives false, and nothing is created.
        if (dir.exists()) { return dir.isDirectory(); }
        // mkdirs also creates any missing parent folders.
        return dir.mkdirs();
    }

    /**
     * 读出整个流（UTF-8）并关闭它
     */
    public static String toString(InputStream is) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readed;
            while ((readed = is.read(buffer)) != -1)
            {
                out.write(buffer, 0, readed);
            }
            // Decoding after the whole stream is read keeps multi-byte characters whole even when
            // they fall across two 1024-byte reads.
            return out.toString("UTF-8");
        }
        finally
        {
            // The stream is closed even when a read throws.
            is.close();
        }
    }

    /**
     * 外部存储（SD卡）根目录，末尾不带分隔符
     */
    public static String getExCardPath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 把图片存为PNG文件，成功返回true
     */
    public static boolean bitmapToFile(Bitmap bitmap, String absPath)
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(absPath);
            // PNG is lossless, so the quality of 100 is ignored; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            // An open failure is logged and reported as false rather than thrown.
            ULog.e("UFile save bitmap error,msg " + e.toString());
            return false;
        }
        finally
        {
            try
            {
                // An error on close is ignored; the return value has already been decided.
                if (out != null) { out.close(); }
            }
            catch (IOException e)
            {
            }
        }
    }
}
