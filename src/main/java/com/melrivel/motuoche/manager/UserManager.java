package com.melrivel.motuoche.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivel.motuoche.App;
import com.melrivel.motuoche.entity.event.EventBusBean;
import com.melrivel.motuoche.entity.event.EventTagConfig;
import com.melrivel.motuoche.loginAndVip.model.ApiModel;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.model.UserEvent;
import com.melrivel.motuoche.loginAndVip.model.UserRefreshEvent;
import com.melrivel.motuoche.loginAndVip.model.VipInfoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Triple;
import org.greenrobot.eventbus.EventBus;
import rxhttp.wrapper.param.s;

/**
 * The logged-in user, kept in SharedPreferences across restarts, and the VIP rules read from it.
 * VIP positions: 0 any VIP, 1 科一, 2 科二三, 3 科四.
 */
public class UserManager {
	private static final String SP_NAME = "user";
	private static final String KEY_USER = "user";
	/** VIP products (accNum) that cover each position, as VipDialogData offers them. */
	private static final String[][] POSITION_PRODUCTS = {
			{"1", "2", "3", "4", "5"}, {"1", "4", "5"}, {"2", "4"}, {"3", "4", "5"}
	};
	private static UserManager instance;
	private final Gson gson = new Gson();

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private SharedPreferences sp() {
		return App.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public User getUser() {
		String json = sp().getString(KEY_USER, null);
		return json == null ? null : gson.fromJson(json, User.class);
	}

	public boolean isLogin() {
		return getUser() != null;
	}

	public String getUserId() {
		User u = getUser();
		return u == null ? "" : u.getId();
	}

	public String getUserOrderNo() {
		User u = getUser();
		return u == null ? null : u.getOrderNo();
	}

	public void saveUser(User u) {
		sp().edit().putString(KEY_USER, gson.toJson(u)).apply();
	}

	public void clearUser() {
		sp().edit().remove(KEY_USER).apply();
	}

	public void logout() {
		clearUser();
	}

	/**
	 * Asks the server for the stored user and saves what comes back (the password stays the local
	 * one), then posts UserEvent and UserRefreshEvent; a failure posts TAG_REFRESH_USER_ERROR.
	 */
	public void refreshUser() {
		s.r("api/userIsVip").v("appid", "YOUR_APP_ID").v("userId", getUserId())
				.c(ApiModel.class).observeOn(AndroidSchedulers.mainThread())
				.subscribe(model -> {
					if (model.getCode() != 200) {
						EventBus.getDefault().post(new EventBusBean(EventTagConfig.TAG_REFRESH_USER_ERROR));
						return;
					}
					User u = model.getObj();
					u.setPassword(getUser().getPassword());
					saveUser(u);
					EventBus.getDefault().post(new UserEvent());
					EventBus.getDefault().post(new UserRefreshEvent());
				}, t -> EventBus.getDefault().post(new EventBusBean(EventTagConfig.TAG_REFRESH_USER_ERROR)));
	}

	/** Any VIP, as the server flags the user. */
	public boolean isVip() {
		User u = getUser();
		return u != null && u.getIsVip() == 1;
	}

	/** Whether the user holds an unexpired VIP product that covers the position. */
	public boolean isVip(int position) {
		if (position < 0 || position >= POSITION_PRODUCTS.length) {
			return false;
		}
		List<String> covering = Arrays.asList(POSITION_PRODUCTS[position]);
		for (VipInfoModel info : vipInfos()) {
			if (covering.contains(info.getVipType()) && daysLeft(info.getVipDeadline()) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The VIP names, the days left as text, and the days left of the longest VIP (-1 without
	 * VIP).
	 */
	public Triple<String, String, Integer> getVipInfo() {
		StringBuilder names = new StringBuilder();
		long best = -1;
		for (VipInfoModel info : vipInfos()) {
			long days = daysLeft(info.getVipDeadline());
			if (days < 0) continue;
			if (names.length() > 0) names.append("、");
			names.append(TextUtils.isEmpty(info.getVipName()) ? "会员" : info.getVipName());
			best = Math.max(best, days);
		}
		String days = best < 0 ? "" : best == Integer.MAX_VALUE ? "永久" : best + "天";
		return new Triple<>(names.toString(), days, (int) best);
	}

	/**
	 * The VIP products of a VIP user (none for anyone else), read from one copy of the stored user:
	 * the list from the server, else the single vipType it carries.
	 */
	private List<VipInfoModel> vipInfos() {
		User u = getUser();
		List<VipInfoModel> list = new ArrayList<>();
		if (u == null || u.getIsVip() != 1) {
			return list;
		}
		if (u.getVipInfoList() != null && !u.getVipInfoList().isEmpty()) {
			return u.getVipInfoList();
		}
		if (!TextUtils.isEmpty(u.getVipType())) {
			VipInfoModel info = new VipInfoModel();
			info.setVipType(u.getVipType());
			info.setVipDeadline(u.getVipDeadline());
			list.add(info);
		}
		return list;
	}

	/** Whole days until the deadline; a missing deadline never ends, a past one gives -1. */
	private static long daysLeft(String deadline) {
		if (TextUtils.isEmpty(deadline)) {
			return Integer.MAX_VALUE;
		}
		String pattern = deadline.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		try {
			long end = new SimpleDateFormat(pattern, Locale.CHINA).parse(deadline).getTime();
			long left = end - System.currentTimeMillis();
			return left < 0 ? -1 : left / (24L * 3600 * 1000);
		} catch (ParseException e) {
			return -1;
		}
	}
}
