/*
 * Inflates getLayoutId() and calls initViews() once the view exists, so subclasses can look up
 * their views there. It calls updateVipTip() on each onResume; under FragmentAdapter's
 * resume-only-current behaviour, that is when a page becomes the current tab. Tip and loading
 * calls are forwarded to the host activity cast to BaseActivity. EventBus registration is opt-in,
 * and onDestroy undoes it and drops pending handler posts.
 */
package com.melrivel.motuoche.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the pages: inflates getLayoutId(), calls initViews() once the view exists, and
 * updateVipTip() each time the page shows. The tips and loading dialog go through the host
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	protected Activity mActivity;
	protected Context context;
	protected Activity activity;
	protected final Handler handler = new Handler(Looper.getMainLooper());

	protected abstract int getLayoutId();

	protected abstract void initViews();

	/** Shows or hides the page's VIP tip for the current user. */
	protected void updateVipTip() {
	}

	@Override
	public void onAttach(@NonNull Context ctx) {
		super.onAttach(ctx);
		mContext = context = ctx;
		// requireActivity throws when the fragment has no activity; at onAttach the fragment is
		// already attached to its host.
		mActivity = activity = requireActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews runs after super.onViewCreated, so the inflated view is already available
		// through getView().
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateVipTip();
	}

	/**
	 * The isRegistered check lets this be called more than once, since EventBus throws on a second
	 * registration of the same subscriber.
	 */
	protected void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Removing every callback drops delayed posts still queued, so they do not run after the
		// page is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private BaseActivity host() {
		// Throws ClassCastException if the host activity is not a BaseActivity.
		return (BaseActivity) mActivity;
	}

	public void showLoading() {
		host().showLoading();
	}

	public void showLoading(String msg) {
		host().showLoading(msg);
	}

	public void showWaiting(String msg) {
		host().showWaiting(msg);
	}

	public void hideLoading() {
		// Before onAttach sets mActivity, this is a no-op; the other forwarding methods have no
		// such guard.
		if (mActivity != null) host().hideLoading();
	}

	public void showToast(String msg) {
		host().showToast(msg);
	}

	public void showFailTip(String msg) {
		host().showFailTip(msg);
	}

	public void showErrorTip(String msg) {
		host().showErrorTip(msg);
	}

	public void showNoticeTip(String msg) {
		host().showNoticeTip(msg);
	}
}
