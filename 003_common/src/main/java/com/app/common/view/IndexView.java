/*
 * Draws a vertical column of index letters and reports which one a finger is on, showing that
 * letter in a floating overlay window while touching. onMeasure assigns default letters when none
 * are set and calls completeSpace, which splits the exact height among the letters by deriving
 * either the text size or the gap from whichever one is set. onDraw and getPosition both use the
 * same slot height: the "W" width plus two gaps. Touches go through getPosition to showChar, which
 * notifies the listener and adds or updates the overlay, and any other action schedules cancelChar
 * to remove it.
 */
package com.app.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;

public class IndexView extends View {

	private OnIndexChangeListener mIndexListener;
	private TextView mHitView;
	private Paint mPaint;
	/**
	 * Null until setIndexChars or the first onMeasure fills it; every drawing and touch path
	 * indexes into it.
	 */
	private char mIndexChars[];
	private boolean mHitShow;
	/**
	 * Non-null exactly while the overlay is added to the window manager, so showChar and
	 * cancelChar use it as the attached flag.
	 */
	private WindowManager.LayoutParams mWlp;
	private WindowManager mWManager;
	/**
	 * Milliseconds between the end of a touch and the overlay's removal.
	 */
	private int mHitDelay;
	/**
	 * Last position reported to the listener, or -1 after cancelChar, so the next touch always
	 * reports.
	 */
	private int mLastPosition;
	/**
	 * Text size in pixels from setTextSize; zero means completeSpace derives the size from the
	 * height.
	 */
	private float mTextSize;
	private float mSpace;
	/**
	 * Gap derived by completeSpace when no text size is set; getSpace returns it instead of mSpace
	 * in that case.
	 */
	private float mDefaultSpace;

	public IndexView(Context context) {
		this(context, null);
		init();
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mHitView = new TextView(getContext());
		mHitView.setBackgroundColor(0xffb3b3b3);
		mHitView.setTextColor(Color.WHITE);
		mHitView.setTextSize(23);
		mHitDelay = 500;
		mHitShow = true;
		mLastPosition = -1;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getPaddingLeft();
		float y = getPaddingTop();
		float space = getSpace();
		// The width of "W" is used as the glyph height, as in getPosition.
		float textw = mPaint.measureText("W");
		int len = mIndexChars.length;
		for (int i = 0; i < len; i++) {
			y += (space + textw);
			canvas.drawText(String.valueOf(mIndexChars[i]), x, y, mPaint);
			y += space;
		}
	}

	/**
	 * Returning true claims the gesture, so later MOVE and UP events keep arriving here; any
	 * action other than DOWN or MOVE, such as UP or CANCEL, schedules the overlay's removal.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showChar(getPosition(event.getY()));
			break;
		default:
			postDelayed(new Runnable() {
				@Override
				public void run() {
					cancelChar();
				}
			}, mHitDelay);

			break;
		}
		return true;
	}

	int getPosition(float y) {
		y -= getPaddingTop();
		// Each letter occupies one slot of glyph height plus a gap above and below, so the slot
		// index is the offset divided by that height; with 20-pixel slots, a touch 45 pixels below
		// the padding gives 2, which is "B" in the default letters.
		int p = (int) (y / (mPaint.measureText("W") + (getSpace() * 2)));
		// Clamping keeps touches above the top or below the bottom on the first or last letter, so
		// mIndexChars[position] never goes out of range.
		p = Math.max(0, p);
		p = Math.min(mIndexChars.length - 1, p);
		return p;
	}

	void showChar(int position) {
		char ch = mIndexChars[position];
		if (mIndexListener != null) {
			// Moving within one letter fires the listener only once.
			if (mLastPosition != position) {
				mLastPosition = position;
				mIndexListener.onIndexChange(position, ch);
			}
		}

		if (!mHitShow)
			return;
		WindowManager wm = getWManager();
		// The overlay is added only on first show; later moves just change its text and relayout
		// it.
		if (mWlp == null) {
			int padding = (int) ViewHelper.getDimension(getContext(), 5);
			mHitView.setPadding(padding, padding, padding, padding);
			mWlp = new WindowManager.LayoutParams();
			mWlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mWlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mWlp.alpha = 0.8f;
			// Not touchable, so the overlay never takes touches meant for this view or the screen
			// below.
			mWlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			wm.addView(mHitView, mWlp);
		}
		mHitView.setText(String.valueOf(ch));
		wm.updateViewLayout(mHitView, mWlp);
	}

	void cancelChar() {
		if (mWlp != null) {
			WindowManager wm = getWManager();
			wm.removeView(mHitView);
			mWlp = null;
		}
		mLastPosition = -1;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The letter overlay is a window of its own, so it is removed with the view.
		cancelChar();
		super.onDetachedFromWindow();
	}

	WindowManager getWManager() {
		if (mWManager == null)
			mWManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		return mWManager;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		// The letters are spread over the measured height, so the parent must fix that height.
		if (heightMode != View.MeasureSpec.EXACTLY) {
			throw new IllegalStateException("IndexView height can only be used in EXACTLY mode.");
		}
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));

		// Default letters are assigned here, so mIndexChars stays null until the first measure pass.
		if (mIndexChars == null)
			mIndexChars = getDefaultChars();

		completeSpace();
	}

	protected int getSuggestedMinimumWidth() {
		int tmp = super.getSuggestedMinimumWidth();
		// Wide enough for the padding plus one letter at the set text size, or 12 pixels when no
		// size is set.
		int width = (int) (getPaddingLeft() + getPaddingRight() + (mTextSize == 0 ? 12 : mTextSize));
		return Math.max(tmp, width);
	}

	protected char[] getDefaultChars() {
		return "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	}

	public void setTextSize(float size) {
		Resources res = getContext().getResources();
		if (res == null)
			res = Resources.getSystem();
		// mTextSize is kept in pixels for layout, and the paint gets the same pixels.
		int tmp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, res.getDisplayMetrics());
		// If the pixel size is unchanged, no new layout is needed.
		if (tmp != mTextSize) {
			mTextSize = tmp;
			mPaint.setTextSize(tmp);
			requestLayout();
		}
	}

	public void setIndexChars(String chars) {
		// Null or empty input keeps the current letters.
		if (TextUtils.isEmpty(chars))
			return;
		mIndexChars = chars.toCharArray();
		requestLayout();
	}

	public void setSpace(int space) {
		if (mSpace != space) {
			mSpace = space;
			// Before the first measure there are no letters yet; onMeasure spaces them then.
			if (mIndexChars != null)
				completeSpace();
		}
	}

	public void setHitTextSize(float size) {
		mHitView.setTextSize(size);
	}

	public void setHitTextColor(int color) {
		mHitView.setTextColor(color);
	}

	public void setHitBackgroudResources(int rid) {
		mHitView.setBackgroundResource(rid);
	}

	public void setHitBackgroudColor(int color) {
		mHitView.setBackgroundColor(color);
	}

	public void setHitBackgroundDrawable(Drawable draw) {
		mHitView.setBackgroundDrawable(draw);
	}

	public void setHitShow(boolean show) {
		mHitShow = show;
	}

	public void setHitDelay(int delay) {
		mHitDelay = delay;
	}

	public void setOnIndexChangeListener(OnIndexChangeListener l) {
		mIndexListener = l;
	}

	/**
	 * Works on the inner height; with neither a size nor a gap set, each letter gets six units,
	 * four for the text and one gap on each side, so 540 pixels over 27 letters gives a gap of
	 * about 3.33 and text of about 13.33.
	 */
	void completeSpace() {
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int len = mIndexChars.length;
		if (mTextSize == 0) {
			if (mSpace == 0) {
				mDefaultSpace = (float) (height / (len * 6.0));
				mPaint.setTextSize(mDefaultSpace * 4);
			} else {
				// The chosen space goes above and below each letter, as in onDraw.
				mDefaultSpace = mSpace;
				// With a gap of 4, a height of 540 and 27 letters, the text size becomes (540 -
				// 216) / 27 = 12.
				mPaint.setTextSize((float) ((height - len * mSpace * 2) / (len * 1.0)));
			}
		} else {
			// With text size 16, a height of 540 and 27 letters, the gap is (540 - 432) / 54 = 2;
			// this overwrites mSpace, so a value passed to setSpace is replaced while a text size
			// is set.
			mSpace = (float) ((height - len * mTextSize) / (len * 2.0));
		}
		invalidate();
	}

	float getSpace() {
		return mTextSize == 0 ? mDefaultSpace : mSpace;
	}

	/**
	 * Receives the position in the letter array and the letter itself whenever the touched letter
	 * changes.
	 */
	public interface OnIndexChangeListener {
		void onIndexChange(int position, char ch);
	}

}
