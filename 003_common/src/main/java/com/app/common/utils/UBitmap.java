/*
 * Loads an image file scaled to an exact size: the first pass reads only the bounds, the second
 * decodes at a reduced sample size, and the bitmap is then stretched to the width and height asked
 * for.
 */
package com.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UBitmap
{
    private UBitmap()
    {
    }

    /**
     * 读取图片文件并缩放到指定宽高；读取失败返回null
     */
    public static Bitmap getThumbnailBitmap(String absPath, int width, int height)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded.
        BitmapFactory.decodeFile(absPath, opts);
        // 宽度不大于0时按原图比例由高度算出
        if (width <= 0 && opts.outHeight > 0)
        {
            // Example: a 400×200 image asked for height 100 gets width 400*100/200 = 200.
            width = Math.max(1, opts.outWidth * height / opts.outHeight);
        }
        // 先按比例抽样解码，省内存
        opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / width, opts.outHeight / height));
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(absPath, opts);
        if (bitmap == null) { return null; }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
