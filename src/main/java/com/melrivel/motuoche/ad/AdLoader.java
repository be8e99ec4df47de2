package com.melrivel.motuoche.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import adsdk.AdSdk;

/**
 * Loads the banner and the rewarded video from the ad SDK for the current screen. A rewarded
 * video posts AdCloseEvent when it is closed; with no ad to show, showRewardVideo throws.
 */
public class AdLoader {
	private static final AdLoader instance = new AdLoader();
	private Activity activity;

	public static AdLoader getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void showBanner(ViewGroup bannerView) {
		View ad = AdSdk.loadBanner(activity, AdConfig.getBannerId());
		if (ad != null) {
			bannerView.removeAllViews();
			bannerView.addView(ad);
		}
	}

	public void showRewardVideo(int position) {
		if (!AdSdk.showRewardVideo(AdConfig.getInterstitialId(), () -> EventBus.getDefault().post(new AdCloseEvent()))) {
			throw new IllegalStateException("no rewarded video for position " + position);
		}
	}
}
