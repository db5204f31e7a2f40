/*
 * Static helpers for building views in code. The LayoutParams factories each return a new object
 * whose width and height are pixels or MATCH_PARENT and WRAP_CONTENT. getResourceId finds
 * resources by name in the app's own package, which is how the names in Resources are resolved.
 * getDimension converts dp to pixels. The ColorStateList and StateListDrawable builders both list
 * their specific states first and end with a catch-all entry, since the first matching entry wins.
 */
package com.app.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 代码布局辅助类：布局参数、按名称查找资源、dp换算、状态颜色及状态图片。
 */
public class ViewHelper {

	private ViewHelper() {
	}

	public static LinearLayout.LayoutParams getLLParam(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static LinearLayout.LayoutParams getLLParam(int width, int height, float weight) {
		// The weight shares out the space left over in the parent LinearLayout.
		return new LinearLayout.LayoutParams(width, height, weight);
	}

	public static FrameLayout.LayoutParams getFLParam(int width, int height) {
		return new FrameLayout.LayoutParams(width, height);
	}

	public static FrameLayout.LayoutParams getFLParam(int width, int height, int gravity) {
		// gravity places the child inside the FrameLayout.
		return new FrameLayout.LayoutParams(width, height, gravity);
	}

	public static RelativeLayout.LayoutParams getRLParam(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	public static ViewGroup.LayoutParams getVGParam(int width, int height) {
		return new ViewGroup.LayoutParams(width, height);
	}

	public static ViewGroup.MarginLayoutParams getMLParam(int width, int height) {
		return new ViewGroup.MarginLayoutParams(width, height);
	}

	public static Gallery.LayoutParams getGLParam(int width, int height) {
		return new Gallery.LayoutParams(width, height);
	}

	public static AbsListView.LayoutParams getALParam(int width, int height) {
		return new AbsListView.LayoutParams(width, height);
	}

	/**
	 * 按名称查找应用包中的drawable资源，找不到时返回0。
	 */
	public static int getResourceId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	/**
	 * 按名称和类型（drawable、color、layout、id等）查找应用包中的资源，找不到时返回0。
	 */
	public static int getResourceId(Context context, String name, String type) {
		// getIdentifier takes the name without a file extension and returns 0 when there is no
		// match.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * dp 转换为 px
	 */
	public static float getDimension(Context context, float dp) {
		// Example: on a 1.5 density screen, 10 dp gives 15 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 按下、获得焦点、选中及不可用（如MenuBar中已选的一项）时用focus，其余用normal。
	 */
	public static ColorStateList getColor(int focus, int normal) {
		// The arguments map to pressed, focused, selected, normal and unable in that order, so
		// only the normal state gets the normal color.
		return getColor(focus, focus, focus, normal, focus);
	}

	/**
	 * 状态颜色，不可用状态优先于按下、焦点、选中。
	 */
	public static ColorStateList getColor(int pressed, int focused, int selected, int normal, int unable) {
		// The first matching row wins, so a pressed but disabled view shows unable, and the empty
		// row must stay last as the default.
		int[][] states = new int[][] {
				{ -android.R.attr.state_enabled },
				{ android.R.attr.state_pressed },
				{ android.R.attr.state_focused },
				{ android.R.attr.state_selected },
				{} };
		// The colors follow the same order as the state rows above.
		return new ColorStateList(states, new int[] { unable, pressed, focused, selected, normal });
	}

	/**
	 * 按下、获得焦点、选中时显示focus，其余显示normal。
	 */
	public static StateListDrawable getDrawable(Context context, int focus, int normal) {
		return getDrawable(context.getResources().getDrawable(focus),
				context.getResources().getDrawable(normal));
	}

	public static StateListDrawable getDrawable(Drawable focus, Drawable normal) {
		StateListDrawable sld = new StateListDrawable();
		// As with the color list, the empty state set goes last so that it only catches the
		// remaining states.
		sld.addState(new int[] { android.R.attr.state_pressed }, focus);
		sld.addState(new int[] { android.R.attr.state_focused }, focus);
		sld.addState(new int[] { android.R.attr.state_selected }, focus);
		sld.addState(new int[] {}, normal);
		return sld;
	}

	/**
	 * 把图片资源转成可直接setText的文字（一个字符上的ImageSpan）。
	 */
	public static SpannableString decodeDrawable(Context context, int resId) {
		// A single space carries the image, so the text shows only the picture.
		SpannableString ss = new SpannableString(" ");
		// The span covers characters 0 to 1, which is the whole one-character string.
		ss.setSpan(new ImageSpan(context, resId), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
