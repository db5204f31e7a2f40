/*
 * A self-built list row that shows one download's name, size, speed, progress and a
 * state-dependent action button. initView builds the view tree once, and updata is called with a
 * FileSeed to refresh it. A horizontal ProgressBar fills the row behind an icon, two text lines
 * and a button, so progress reads as the row background. The button's listener is replaced on each
 * updata and checks the seed's state when pressed, so the action follows the state at click time,
 * not the state when the row was drawn.
 */
package com.app.download.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;
import com.app.download.config.Resources;

import java.text.NumberFormat;

public class DownloadInfoShower extends LinearLayout {
	/**
	 * The state codes are distinct powers of two, and updata matches them against
	 * FileSeed.getState() in both of its switches.
	 */
	public static final int UNKNOW = 1; // 未知
	public static final int DOWNLOADING = 2; // 下载中
	public static final int DOWNLOAD_WAITING = 4; // 等待下载
	public static final int DOWNLOAD_FINISH = 8; // 下载完成
	public static final int DOWNLOAD_STOP = 16; // 停止
	public static final int DOWNLOAD_ERROR = 32; // 下载错误
	
	Context mContext;
	public TextView mTitle;
	public TextView mInfo1, mInfo2;
	public ImageView mImage;
	public Button mButton;
	public ProgressBar mProgressBar;

	public DownloadInfoShower(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public DownloadInfoShower(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		this.setPadding(0, 1, 0, 1);
		
		FrameLayout fl = new FrameLayout(mContext);
		fl.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		addView(fl);

		// The bar sits in the FrameLayout before the RelativeLayout, so it is drawn underneath the
		// text and button and fills the whole row.
		mProgressBar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(
				ViewHelper.getResourceId(mContext, Resources.down_progress)));
		mProgressBar.setLayoutParams(ViewHelper.getFLParam(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		fl.addView(mProgressBar);

		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setLayoutParams(ViewHelper.getFLParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		fl.addView(rl);

		mImage = new ImageView(mContext);
		RelativeLayout.LayoutParams rlp = ViewHelper.getRLParam(40, 40);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The ids must be set before the RIGHT_OF and LEFT_OF rules below read them through
		// getId(). Otherwise the text column would not be placed between the icon and the button.
		mImage.setId(12);
		mImage.setLayoutParams(rlp);
		int padding = (int) ViewHelper.getDimension(mContext, 5);
		mImage.setPadding(padding, padding, padding, padding);
		rl.addView(mImage);

		mButton = new Button(mContext);
		// Turning off focus on the button keeps it from taking focus away from the row that holds
		// it.
		mButton.setFocusable(false);
		mButton.setId(13);
		rlp = ViewHelper.getRLParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mButton.setLayoutParams(rlp);
		rl.addView(mButton);

		LinearLayout ll = new LinearLayout(mContext);
		rlp = ViewHelper.getRLParam(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.RIGHT_OF, mImage.getId());
		rlp.addRule(RelativeLayout.LEFT_OF, mButton.getId());
		ll.setLayoutParams(rlp);
		ll.setOrientation(LinearLayout.VERTICAL);
		rl.addView(ll);

		mTitle = new TextView(mContext);
		mTitle.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		mTitle.setSingleLine();
		// Marquee only scrolls on a single-line view, which is why setSingleLine is called first.
		// Long file names are truncated rather than wrapped.
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		ll.addView(mTitle);

		LinearLayout infoRow = new LinearLayout(mContext);
		infoRow.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		ll.addView(infoRow);

		mInfo1 = new TextView(mContext);
		// The weight of 1 lets mInfo1 take all width that mInfo2's wrapped text leaves, which
		// pushes the speed or status to the right edge.
		mInfo1.setLayoutParams(ViewHelper.getLLParam(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1));
		infoRow.addView(mInfo1);

		mInfo2 = new TextView(mContext);
		mInfo2.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		infoRow.addView(mInfo2);

		mTitle.setGravity(Gravity.LEFT);
		mTitle.setTextSize(17);
		mTitle.setTextColor(0xff1a4678);
		mInfo1.setTextColor(0xff666666);
		mInfo2.setTextColor(0xff666666);
		mButton.setBackgroundResource(ViewHelper.getResourceId(mContext, Resources.list_button_bg));
		mButton.setTextSize(14);
		mButton.setTextColor(0xff444444);
		
		mButton.setText(" 继 续 ");
	}

	/**
	 * A null argument leaves that line's previous text in place instead of clearing it.
	 */
	public void setText(String title, String info1, String info2) {
		if (title != null)
			mTitle.setText(title);
		if (info1 != null)
			mInfo1.setText(info1);
		if (info2 != null)
			mInfo2.setText(info2);
	}

	public void updata(final FileSeed fileSeed) {
		if (fileSeed == null)
			return;
		String info1;
		String info2;
		NumberFormat df = NumberFormat.getInstance();
		df.setMaximumFractionDigits(2);
		// Integer division picks the unit from whole kilobytes. For example, a size of 512000
		// gives 500 (< 1024) and shows "x/500 KB", while 2097152 gives 2048 and shows "x/2 M".
		// Both loaded and total use the same unit.
		if (fileSeed.getFileSize() / 1024 < 1024)
			info1 = df.format(fileSeed.getLoadedSize() / 1024.0) + "/"
					+ df.format(fileSeed.getFileSize() / 1024.0) + " KB";
		else
			info1 = df.format(fileSeed.getLoadedSize() / (1024.0 * 1024.0))
					+ "/"
					+ df.format(fileSeed.getFileSize() / (1024.0 * 1024.0))
					+ " M";
		double speed = fileSeed.getSpeed();
		info2 = "";
		// Speeds of exactly 1024*1024 match none of the three conditions, so info2 stays empty for
		// that value.
		if (speed < 1024)
			info2 = df.format(fileSeed.getSpeed()) + "b/s  ";

		if (speed >= 1024 && speed < 1024 * 1024)
			info2 = df.format(fileSeed.getSpeed() / 1024.0) + "KB/S  ";

		if (speed > (1024 * 1024))
			info2 = df.format(fileSeed.getSpeed() / (1024.0 * 1024.0))
					+ "MB/S  ";

		// The bar counts in whole kilobytes so that large sizes fit the int max. For example,
		// 51200 of 102400 bytes gives progress 50 of 100.
		mProgressBar.setMax((int) (fileSeed.getFileSize() / 1024));
		mProgressBar.setProgress((int) (fileSeed.getLoadedSize() / 1024));
		// The bar is made visible on every call because the finished case hides it. Without this,
		// a row reused for another seed would stay without a bar.
		mProgressBar.setVisibility(VISIBLE);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (fileSeed.getState()) {
				case DOWNLOADING:
					fileSeed.setState(DOWNLOAD_STOP);
					break;
				// A waiting task gets no action from the button, even though its label reads as a
				// download prompt.
				case DOWNLOAD_WAITING:
					break;
				case DOWNLOAD_FINISH:
					// 打开文件
					DownloadManager.getInstance().openFile(mContext, fileSeed);
					break;
				case DOWNLOAD_STOP:
					DownloadManager.getInstance().downLoad(mContext, fileSeed,true);
					break;
				case DOWNLOAD_ERROR:
					DownloadManager.getInstance().downLoad(mContext, fileSeed,true);
					break;
				default:
					DownloadManager.getInstance().deleteFileDialog(mContext,
							fileSeed);
					break;
				}
			}
		});

		switch (fileSeed.getState()) {
		case DOWNLOADING:
			mButton.setText(" 暂 停 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_state_ing));
			setText(fileSeed.getFileName(), info1, info2);
			break;
		case DOWNLOAD_WAITING:
			mButton.setText(" 下 载 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_state_stop));
			setText(fileSeed.getFileName(), info1, "等待中...   ");
			break;
		case DOWNLOAD_FINISH:
			mButton.setText(" 打 开 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_state_finish));
			mProgressBar.setVisibility(GONE);
			String sizeText;
			if (fileSeed.getFileSize() / 1024 < 1024)
				sizeText = df.format(fileSeed.getFileSize() / 1024.0) + "KB";
			else
				sizeText = df.format(fileSeed.getFileSize() / (1024.0 * 1024.0))
						+ " M";
			setText(fileSeed.getFileName(), sizeText, "下载完成   ");
			break;
		case DOWNLOAD_STOP:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_state_stop));
			setText(fileSeed.getFileName(), info1, "下载暂停   ");
			break;
		case DOWNLOAD_ERROR:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext, Resources.down_state_error));
			setText(fileSeed.getFileName(), info1, "下载出错   ");
			break;
		// Any other state offers deletion. The icon is not changed here, so it keeps whatever
		// image the row showed before.
		default:
			mButton.setText(" 删 除 ");
			setText(fileSeed.getFileName(), info1, "未知状态");
		}
	}

}
