/*
 * Saves a series of users, each with a single VipInfoModel that differs in type, deadline or isVip
 * flag, into the shared UserManager and checks which positions isVip(n) grants. The logout after
 * the test resets the singleton for other tests.
 */
package com.melrivel.motuoche.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.model.VipInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	/**
	 * Gives every user the same id and VIP name and one VIP record, so getVipInfo's first value
	 * always reads back 科一VIP.
	 */
	private static User user(int isVip, String vipType, String deadline) {
		User user = new User();
		user.setId("7");
		user.setIsVip(isVip);
		VipInfoModel info = new VipInfoModel();
		info.setVipType(vipType);
		info.setVipName("科一VIP");
		info.setVipDeadline(deadline);
		user.setVipInfoList(Collections.singletonList(info));
		return user;
	}

	@After
	public void logout() {
		UserManager.getInstance().logout();
	}

	@Test
	public void positionNeedsACoveringUnexpiredVip() {
		UserManager manager = UserManager.getInstance();
		assertFalse(manager.isLogin());
		assertFalse(manager.isVip(1));

		manager.saveUser(user(1, "1", "2099-01-01 00:00:00"));
		assertTrue(manager.isLogin());
		assertTrue(manager.isVip(1));
		assertFalse(manager.isVip(2));
		assertFalse(manager.isVip(3));
		assertEquals("科一VIP", manager.getVipInfo().getFirst());

		// Type 4 covers positions 2 and 3, while type 1 covered only position 1.
		manager.saveUser(user(1, "4", "2099-01-01 00:00:00"));
		assertTrue(manager.isVip(2) && manager.isVip(3));

		// A past deadline removes coverage, and getVipInfo's third value becomes -1.
		manager.saveUser(user(1, "1", "2020-01-01 00:00:00"));
		assertFalse(manager.isVip(1));
		assertEquals(-1, (int) manager.getVipInfo().getThird());

		// An isVip flag of 0 denies coverage even with an unexpired type-4 record.
		manager.saveUser(user(0, "4", "2099-01-01 00:00:00"));
		assertFalse(manager.isVip(1));
	}
}
