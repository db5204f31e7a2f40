/*
 * Builds ShapeDrawables whose onDraw paints an optional background rectangle, then a rounded fill,
 * then an optional outline over the same path. Both public factories reduce to creat, which turns
 * four corner radii into the eight values RoundRectShape takes.
 */
package com.app.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * 代码生成的圆角形状图片：实心填充加描边。
 */
public class CShape {

	private CShape() {
	}

	/**
	 * 四角同一圆角；bgColor 填在圆角之外的区域。
	 */
	public static ShapeDrawable creatSolidShapeDrawable(int bgColor, float radius, int solidColor,
			Rect padding, int strokeWidth, int strokeColor) {
		// The one radius is copied to all four corners.
		return creat(bgColor, new float[] { radius, radius, radius, radius }, solidColor, padding,
				strokeWidth, strokeColor);
	}

	/**
	 * radii 依次为左上、右上、右下、左下的圆角。
	 */
	public static ShapeDrawable creatSolidShapeDrawable(float[] radii, int solidColor, Rect padding,
			int strokeWidth, int strokeColor) {
		// A bgColor of 0 means no background rectangle is painted.
		return creat(0, radii, solidColor, padding, strokeWidth, strokeColor);
	}

	static ShapeDrawable creat(final int bgColor, float[] radii, final int solidColor, Rect padding,
			final int strokeWidth, final int strokeColor) {
		// radii needs at least four entries. Each corner gets one x and one y value, so {4, 0, 0,
		// 4} becomes {4, 4, 0, 0, 0, 0, 4, 4}.
		float[] outer = new float[8];
		for (int i = 0; i < 4; i++) {
			outer[i * 2] = radii[i];
			outer[i * 2 + 1] = radii[i];
		}
		// A null inset gives a solid rounded rectangle with no hole.
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(outer, null, null)) {
			@Override
			protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
				paint.setStyle(Paint.Style.FILL);
				if (bgColor != 0) {
					paint.setColor(bgColor);
					// This fills the whole bounds first, so the areas outside the rounded corners
					// show bgColor beneath the fill.
					canvas.drawRect(0, 0, shape.getWidth(), shape.getHeight(), paint);
				}
				paint.setColor(solidColor);
				shape.draw(canvas, paint);
				if (strokeWidth > 0) {
					// The outline follows the same path and the stroke is centered on it, so half
					// its width falls inside the fill.
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(strokeWidth);
					paint.setColor(strokeColor);
					shape.draw(canvas, paint);
				}
			}
		};
		if (padding != null) {
			// Padding is set only when given; it insets the content of the view using this
			// drawable.
			sd.setPadding(padding);
		}
		return sd;
	}
}
