/*
 * Robolectric tests that start AppServer, launch whichever activity the manifest marks as
 * launcher, and tap its views to check which screen each one starts. The enrolment buttons must
 * open WebActivity on asset pages, and the exam entries must open their activities. A third test
 * switches between the exam, home and mine tabs and saves a 1080×1920 PNG of each. Taps wait out
 * ClickUtils' 500 ms window, because that window uses one last-click time shared by all views.
 */
package com.melrivel.motuoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;
import com.melrivel.motuoche.activity.ChapterActivity;
import com.melrivel.motuoche.activity.ImitateActivity;
import com.melrivel.motuoche.activity.QuestionActivity;
import com.melrivel.motuoche.activity.QuestionTimeActivity;
import com.melrivel.motuoche.activity.RealActivity;
import com.melrivel.motuoche.activity.SpecialActivity;
import com.melrivel.motuoche.activity.WebActivity;
import com.melrivel.motuoche.activity.WrongActivity;
import com.melrivel.motuoche.activity.icon.IconTypeActivity;
import com.melrivel.motuoche.loginAndVip.ui.LoginIndexActivity;
import tai.motorbike.driver.R;

/**
 * The start: launches the manifest's launcher activity with the server stand-in running and leaves
 * a PNG of each tab under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * Idles the main looper first so that pending posts finish. It then measures and lays out the
	 * decor view at exactly 1080×1920 and draws it into an ARGB bitmap; the NATIVE graphics mode
	 * makes that drawing produce real pixels.
	 */
	static void screenshot(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The folder comes from the screens.dir system property and defaults to target/screens.
		// mkdirs leaves an existing folder as it is.
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Activity launch() throws Exception {
		// The activity class is read from the launch intent, so the test follows the manifest.
		// setup() runs the activity through create, start and resume.
		AppServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
	}

	/** Taps the view after ClickUtils' 500 ms gap and returns the screen it started. */
	private static Intent tap(Activity activity, int id) throws InterruptedException {
		// ClickUtils drops any click that comes within 500 ms of the last accepted one on any
		// view, so each tap first waits 520 ms.
		Thread.sleep(520);
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity returns the next intent the activity started and removes it, so
		// each tap reads only its own.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void enrolButtonsOpenTheirPages() throws Exception {
		Activity activity = launch();
		// Opens the home tab, where the enrolment buttons are.
		activity.findViewById(R.id.tv_tab_home).performClick();
		int[] buttons = {R.id.qtv_process, R.id.qtv_notice, R.id.qtv_physical, R.id.qtv_cost,
				R.id.qib_12123_guide, R.id.qib_12123_exam, R.id.qib_12123_achievement, R.id.iv_banner};
		// pages[i] names the asset page for buttons[i]; the banner opens process_guide.
		String[] pages = {"process", "notice", "physical", "cost", "12123_guide", "12123_exam", "12123_achievement", "process_guide"};
		for (int i = 0; i < buttons.length; i++) {
			Intent page = tap(activity, buttons[i]);
			assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
			String url = page.getStringExtra("url");
			assertEquals("file:///android_asset/web/enroll_" + pages[i] + ".html", url);
			activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}
		// qtv_daltonism opens web/daltonism.html, which does not follow the enroll_ pattern, so it
		// is checked on its own.
		assertEquals("file:///android_asset/web/daltonism.html", tap(activity, R.id.qtv_daltonism).getStringExtra("url"));
	}

	@Test
	public void examEntriesOpenTheirScreens() throws Exception {
		Activity activity = launch();
		int[] entries = {R.id.sub1_item1, R.id.ic_sub1_item2, R.id.ic_sub1_item3, R.id.ic_sub1_item4, R.id.ic_sub1_item5,
				R.id.ic_sub1_item6, R.id.ic_sub1_item7, R.id.ic_sub1_item8, R.id.ll_order, R.id.ll_vip};
		// screens[i] is the activity that entries[i] starts; ic_sub1_item2 and ll_vip both lead to
		// LoginIndexActivity.
		Class<?>[] screens = {QuestionTimeActivity.class, LoginIndexActivity.class, IconTypeActivity.class, SpecialActivity.class,
				ImitateActivity.class, RealActivity.class, ChapterActivity.class, WrongActivity.class, QuestionActivity.class,
				LoginIndexActivity.class};
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i].getName(), tap(activity, entries[i]).getComponent().getClassName());
		}
	}

	@Test
	public void launcherShowsTheThreeTabs() throws Exception {
		Activity activity = launch();
		// Waits so that work started at launch can post its results before the first screenshot,
		// which then idles the main looper.
		Thread.sleep(500);
		screenshot(activity, "exam");
		// The subject tab strip must hold four tabs.
		assertEquals(4, ((SlidingTabLayout) activity.findViewById(R.id.stl_subject)).getTabCount());
		assertTrue(activity.findViewById(R.id.ll_order).isShown());
		// Tabs are switched by clicking their tab views. isShown then checks that the view and all
		// of its ancestors are visible.
		activity.findViewById(R.id.tv_tab_home).performClick();
		screenshot(activity, "home");
		assertTrue(activity.findViewById(R.id.recycler_news).isShown());
		activity.findViewById(R.id.tv_tab_mine).performClick();
		screenshot(activity, "mine");
		assertTrue(activity.findViewById(R.id.tv_mine_about).isShown());
	}
}
