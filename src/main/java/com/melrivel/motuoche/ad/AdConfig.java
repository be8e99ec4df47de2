/*
 * Process-wide ad settings kept in mutable static fields, which AdActivity and AdFragment read on
 * each call. The app and slot ids are picked once, when the class loads, using
 * AppHelper.isOfficialPackage(), and the setters replace them later. isHuawei reads the channel
 * string resource again on every call.
 */
package com.melrivel.motuoche.ad;

import com.melrivel.motuoche.App;
import com.melrivel.motuoche.util.AppHelper;

import tai.motorbike.driver.R;

public class AdConfig {

	public static boolean enabled=true; // 广告总开关
	/**
	 * Read together with enabled: ads run only when enabled is true and blocked is false.
	 */
	public static boolean blocked=false;
	/**
	 * AdActivity skips the banner when this is 5 on the huawei channel.
	 */
	public static int adType=1;
	public static boolean reportEnabled=true;
	private static String appId=AppHelper.isOfficialPackage() ? "5335857":"5136512";
	private static String bannerId=AppHelper.isOfficialPackage() ? "949815578" :"946188313";//banner
	private static String interstitialId=AppHelper.isOfficialPackage() ? "887935992" :"887425638";//插屏视频
	private static String splashId=AppHelper.isOfficialPackage() ? "949815571" :"945781017";//开屏

	/** 设置渠道，当前为空实现 */
	public static void setChannel(String ch) { }


	/**
	 * 获取应用ID
	 */
	public static String getAppId() {
		return appId;
	}


	/**
	 * 获取开屏广告位ID
	 */
	public static String getSplashId() {
		return splashId;
	}
	/**
	 * 获取Banner广告位ID
	 */
	public static String getBannerId() {
		return bannerId;
	}

	/**
	 * 获取插屏广告位ID
	 */
	public static String getInterstitialId() {
		return interstitialId;
	}

	/** 判断当前渠道是否为华为（用于各处广告控制） */
	public static boolean isHuawei() {
		String ch = App.getInstance().getString(R.string.channel);
		// Exact, case-sensitive match against the channel resource.
		return "huawei".equals(ch);
	}

	/**
	 * 设置APP ID
	 */
	public static void setAppId(String appId) {
		AdConfig.appId = appId;
	}

	/**
	 * 设置开屏广告位ID
	 * @param splashId 广告位ID
	 */
	public static void setSplashId(String splashId) {
		AdConfig.splashId = splashId;
	}
	/**
	 * 设置Banner广告位ID
	 */
	public static void setBannerId(String bannerId) {
		AdConfig.bannerId = bannerId;
	}

	/**
	 * 设置插屏广告位ID
	 */
	public static void setInterstitialId(String interstitialId) {
		AdConfig.interstitialId = interstitialId;
	}

}
