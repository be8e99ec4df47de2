package com.melrivel.motuoche.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melrivel.motuoche.dialog.TipsProgressDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: sets the layout of getLayoutId(), then calls init(). Holds the loading
 * dialog and the short tips, and the EventBus registration of screens that ask for it.
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected Context mContext;
	protected Activity mActivity;
	protected Context context;
	protected Activity activity;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	private TipsProgressDialog loadingDialog;

	protected abstract int getLayoutId();

	protected abstract void init();

	/** Whether the screen may be closed by a swipe from the left edge. */
	public boolean isSwipeBackEnabled() {
		return false;
	}

	/** Whether the content is drawn under a translucent status bar. */
	public boolean isTranslucentStatusBar() {
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = context = this;
		mActivity = activity = this;
		if (isTranslucentStatusBar()) {
			QMUIStatusBarHelper.translucent(this);
		}
		setContentView(getLayoutId());
		init();
	}

	/** Registers this screen with EventBus until it is destroyed. */
	protected void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void showLoading() {
		showLoading("加载中...");
	}

	public void showLoading(String msg) {
		showProgress(msg, false);
	}

	/** A loading dialog that the user may cancel. */
	public void showWaiting(String msg) {
		showProgress(msg, true);
	}

	private void showProgress(String msg, boolean cancelable) {
		hideLoading();
		if (isFinishing()) return;
		loadingDialog = new TipsProgressDialog(this, msg, cancelable);
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showFailTip(String msg) {
		showTip(QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
	}

	public void showErrorTip(String msg) {
		showTip(QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
	}

	public void showNoticeTip(String msg) {
		showTip(QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
	}

	private void showTip(int iconType, String msg) {
		if (isFinishing()) return;
		QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(msg).create();
		tip.show();
		handler.postDelayed(tip::dismiss, 1500);
	}
}
