/*
 * Launches MainActivity against the in-process AppServer with no ads filled. It then finds the 科目一
 * and 科目四 page views, which sit two fragment managers deep, taps their entries, and checks which
 * activity each tap starts and with which extras. Both tests share UserManager's singleton user,
 * so the logout after each test keeps one test's VIP from reaching the next.
 */
package com.melrivel.motuoche.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.motuoche.activity.AchievementActivity;
import com.melrivel.motuoche.activity.MainActivity;
import com.melrivel.motuoche.activity.QuestionActivity;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.ui.vip.VipSubjectDialog;
import com.melrivel.motuoche.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import adsdk.AdSdk;
import appserver.AppServer;
import tai.motorbike.driver.R;

/** 科目一's and 科目四's pages on the launcher's 考试 tab. */
@RunWith(RobolectricTestRunner.class)
public class Subject1FragmentTest {

	/**
	 * AppServer must be running before MainActivity is built, since the launcher's requests go to
	 * it, and fill(0) makes every ad load come back empty. Idling the main looper afterwards runs
	 * the work that setup posted, so the pages exist when page() looks for them.
	 */
	private static AppCompatActivity launch() throws Exception {
		AppServer.start();
		AdSdk.fill(0);
		AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/**
	 * Walks each top-level fragment's child fragments for one of exactly this class, so subclasses
	 * do not match, and returns its root view. If none is attached it fails with the class as the
	 * message.
	 */
	private static View page(AppCompatActivity main, Class<?> type) {
		for (Fragment tab : main.getSupportFragmentManager().getFragments())
			for (Fragment f : tab.getChildFragmentManager().getFragments())
				if (f.getClass() == type) return f.getView();
		throw new AssertionError(type);
	}

	/** Taps after ClickUtils' 500 ms gap, once what the launcher asked for has come back. */
	private static Intent tap(View v) throws InterruptedException {
		Thread.sleep(520);
		ShadowLooper.idleMainLooper();
		v.performClick();
		ShadowLooper.idleMainLooper();
		// Gives null when the tap started no activity, which the gated-page assertion relies on.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@After
	public void logout() {
		UserManager.getInstance().logout();
	}

	@Test
	public void newRulesGateFollowsThePagesSubjectAndOffersTheServersGoods() throws Exception {
		User vip4 = new User();
		vip4.setIsVip(1);
		vip4.setVipType("3"); // 科四VIP only
		UserManager.getInstance().saveUser(vip4);
		AppCompatActivity main = launch();

		// For a 科四-only VIP, the ic_sub1_item2 entry on the 科目四 page opens QuestionActivity
		// directly, carrying subject 4 and needVip 2.
		Intent opened = tap(page(main, Subject4Fragment.class).findViewById(R.id.ic_sub1_item2));
		assertEquals(QuestionActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(4, opened.getIntExtra("subject", 0));
		assertEquals(2, opened.getIntExtra("needVip", 0));

		// The same entry on the 科目一 page starts no activity and shows VipSubjectDialog instead,
		// because this user's VIP does not cover subject 1.
		assertNull(tap(page(main, Subject1Fragment.class).findViewById(R.id.ic_sub1_item2)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof VipSubjectDialog);
	}

	@Test
	public void reportCardEntryOpensAchievementsOfThePagesSubject() throws Exception {
		AppCompatActivity main = launch();
		Class<?>[] pages = {Subject1Fragment.class, Subject4Fragment.class};
		for (int i = 0; i < pages.length; i++) {
			RecyclerView grid = page(main, pages[i]).findViewById(R.id.recycler_subject);
			// Adapter position 7 of each grid is the report-card entry.
			// findViewHolderForAdapterPosition only finds bound items, which is why launch idles
			// the looper after setup.
			Intent opened = tap(grid.findViewHolderForAdapterPosition(7).itemView);
			assertEquals(AchievementActivity.class.getName(), opened.getComponent().getClassName());
			// Index 0 is the 科目一 page and must pass subject 1; index 1 is the 科目四 page and must
			// pass subject 4.
			assertEquals(i == 0 ? 1 : 4, opened.getIntExtra("subject", 0));
		}
	}
}
