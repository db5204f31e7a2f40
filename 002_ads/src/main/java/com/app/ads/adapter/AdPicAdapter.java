/*
 * Shows a list of image URLs as ImageViews. Each view shows the placeholder resource first, then a
 * bitmap decoded from a cache file named after the URL's hashCode if that file decodes. With no
 * data the adapter still reports one item, so one placeholder picture is shown. setData replaces
 * the list and notifies the view to redraw.
 */
package com.app.ads.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.ads.config.Resources;
import com.app.common.config.BasePath;
import com.app.common.utils.ViewHelper;

import java.util.ArrayList;

/**
 * @className AdPicAdapter
 *
 * @description 图片适配器
 */
public class AdPicAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Width and height are applied only to newly created image views; mDefRes is the placeholder
     * image shown before or instead of a cached bitmap.
     */
    private int mWidth, mHeight, mDefRes;
    private ArrayList<String> mList;

    /**
     * @param context 上下文对象
     */
    public AdPicAdapter(Context context) {
        // Uses the full-size layout values and the ad_pic_def resource looked up by name as the
        // placeholder.
        this(context, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, ViewHelper.getResourceId(context, Resources.ad_pic_def));
    }

    public AdPicAdapter(Context context, int width, int height, int defRes) {
        this.mContext = context;
        this.mWidth = width;
        this.mHeight = height;
        this.mDefRes = defRes;
    }

    @Override
    public int getCount() {

        // For example, a null or empty list gives 1, which is one placeholder view, and a list of
        // three URLs gives 3.
        return isDataEmpty() ? 1 : mList.size();
    }

    boolean isDataEmpty() {

        return (mList == null) || (mList.size() == 0);
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself boxed as an Integer, not the URL at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setData(ArrayList<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /***
     * 获取图片的本机路径
     *
     * @param url
     */
    public String getItemLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The file name is the URL's hashCode in decimal, so a negative hash keeps its minus sign
        // and two URLs with equal hash codes share one file.
        return BasePath.getCachePath() + url.hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(mContext);
            // A width or height of FILL_PARENT, as given by the short constructor, is passed
            // straight to the layout parameters.
            iv.setLayoutParams(ViewHelper.getGLParam(mWidth, mHeight));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
        } else {
            iv = (ImageView) convertView;
        }

        // The placeholder is set on every bind, so a reused view never keeps the previous row's
        // bitmap when this row's file is missing or fails to decode.
        iv.setImageResource(mDefRes);

        if (!isDataEmpty()) {
            String path = getItemLocalPath(mList.get(position));
            if (!TextUtils.isEmpty(path)) {
                // Decoding runs on the calling thread each time the row is bound; a null result
                // leaves the placeholder in place.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }
        return iv;
    }

}
