package com.app.common;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

/**
 * Base activity that tracks live instances in static state so exitSystem can finish every activity
 * as each one resumes.
 */
public abstract class Activity extends android.app.Activity {

	public static Activity mCurActivity = null;

	private static int mActCount = 0;// 记录活动的Activity总数，用来跟踪Activity是否都销毁
	private static volatile boolean mIsStopProsses = false;// 是否停止进程，用来销毁所有Activity
	protected Activity mSelf;// 当前活动的Activity
	protected Bundle bundle = null;// 保存的实例状态
	protected Bundle bundleReceive = null;// 当前活动的前一个Activity传入的参数

	protected boolean showTitle = false;// 是否显示标题
	protected boolean showStatus = true;// 是否显示状态栏

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = savedInstanceState;// bundle值初始化，主要用于子Activity父类Activity带参数时，子Activity执行onCreate方法时能获得。

		// 判断传入的参数是否为NULL，如果不是则赋值。
		if (getIntent() != null && getIntent().getExtras() != null) {
			bundleReceive = getIntent().getExtras();
		} else {
			bundleReceive = new Bundle();
		}

		mSelf = this;
		// Counted here and decremented in onDestroy; the stop flag is cleared only when the count
		// returns to zero.
		mActCount++;

		// config runs before requestWindowFeature, so subclasses can set showTitle and showStatus
		// there; requestWindowFeature must come before createView sets content.
		config();// 先初始化配置，主要存在应用初始化数据的目的。

		if (!showTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		}

		if (!showStatus) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Subclasses build and set their content view here, after the window features are fixed.
		createView();

		// 该区块程序段，可以在onCreate事件完成后延迟一点时间调用exec()执行，用于解决一些activity刚加载时，窗体效果已执行完，而主方法仍需要执行一段时间，此时会出现短暂的停留等待现象。主要现象用于首次加载列表时明显出现下滑等待现象。
		getWindow().getDecorView().getViewTreeObserver()
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					boolean isFirst = true;

					@Override
					public boolean onPreDraw() {
						// Pre-draw fires on every frame; the flag makes exec run once, one
						// millisecond after the first frame, so the first draw is not held up.
						if (isFirst) {
							isFirst = false;
							mHandler.sendEmptyMessageDelayed(MSG_FIRST_SHOW, 1);
						}
						return true;
					}
				});
	}

	/**
	 * 初始化配置的空方法，主要供继承使用。
	 */
	protected void config() {

	}

	/**
	 * 初始化页面的空方法，主要供继承使用。
	 */
	public void createView() {

	}

	/**
	 * 主要程序的空方法，如果创建createView函数后，使用该函数加速UI更新。主要供继承使用。
	 */
	public void exec() {

	}

	/**
	 * 刷新重绘接口
	 */
	public void reFresh() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After exitSystem every activity reaching onResume finishes itself instead of becoming
		// current, which unwinds the back stack.
		if (mIsStopProsses) {// 用于退出
			finish();
			return;
		}
		mCurActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActCount--;

		// Cleared only when this activity is still the current one, so a newer visible one stays.
		if (mCurActivity == this)
			mCurActivity = null;// 销毁时，取消当前
		// Pending delayed messages would keep this destroyed activity alive and run on it.
		mHandler.removeCallbacksAndMessages(null);
		if (mActCount == 0) {
			mIsStopProsses = false;// 全部销毁时，取消 mIsStopProsses=true。
		}

	}

	/**
	 * 该函数退出程序。默认用mIsStopProsses布尔值判断，后面的Activity均会结束。[该变量在公共基类activity类中定义。]。
	 */
	public void exitSystem() {
		// The flag is static, so it also stops activities below this one in the stack when they
		// resume.
		mIsStopProsses = true;
		// 取消掉所有通知
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		finish();
	}

	/**
	 * 该函数用于回到手机主界面，而不是退出程序。
	 */
	public void goToHome() {
		// An embedded child activity moves its parent's task instead of its own.
		if (mSelf.isChild()) {
			mSelf.getParent().moveTaskToBack(true);
		} else {
			mSelf.moveTaskToBack(true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int orientation = getResources().getConfiguration().orientation;
		}
	}

	/**
	 * 设置对象，用于页面跳转传值。
	 */
	public void setObject(String key, Serializable object) {
		// bundle holds savedInstanceState and is null on a fresh start, so one is made then.
		if (bundle == null)
			bundle = new Bundle();
		bundle.putSerializable(key, object);
	}

	/**
	 * 得到对象，用于页面跳转传值。
	 */
	public Object getObject(String key) {
		if (getIntent() != null) {
			return getIntent().getSerializableExtra(key);
		} else {
			return null;
		}
	}

	/**
	 * 从前一个Activity传入的参数中取值。
	 */
	public Object getExtras(String key) {
		return bundleReceive.get(key);
	}

	// --延迟调用部分------------------------------------------

	final static int MSG_FIRST_SHOW = -1;

	/**
	 * An anonymous Handler on the thread that creates the activity; onDestroy drops its pending
	 * messages, so they do not keep the activity alive.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// MSG_FIRST_SHOW is -1 to keep it apart from subclass codes; other codes should avoid
			// -1 or they run exec instead of handleMsg.
			if (MSG_FIRST_SHOW == msg.what) {
				exec();
			} else {
				handleMsg(msg.what, msg);
			}
		}
	};

	protected void handleMsg(int codeNum, Message msg) {

	}

	public final void executeMethodDelay(int codeNum, long time) {
		executeMethodDelay(codeNum, time, null);
	}

	public final void executeMethodDelay(int codeNum, long time, Bundle bd) {
		Message msg = mHandler.obtainMessage(codeNum);
		if (bd != null) {
			msg.setData(bd);
		}
		mHandler.sendMessageDelayed(msg, time);
	}

}
