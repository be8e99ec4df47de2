/*
 * Starts QuestionActivity through its Companion entry points, as the app does, and checks
 * answering, recite mode and position keeping against the Question rows stored through LitePal. A
 * Companion start records an intent, and started() turns the next recorded intent into a set-up
 * activity and idles the main looper, so each start is paired with the next started(). Answers are
 * bit masks in which option A is 16 and each following option doubles it; the tests read them back
 * through numberOfTrailingZeros and 16 << i. ExamsTest and PracticeListsTest reuse the static
 * helpers.
 */
package com.melrivel.motuoche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.melrivel.motuoche.entity.Question;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.loginAndVip.ui.LoginIndexActivity;
import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.util.AnswerRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tai.motorbike.driver.R;

/** Sequential practice and the special lists in QuestionActivity, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
	/**
	 * Option container ids in A to D order, indexed by an answer's bit position minus 4.
	 */
	static final int[] OPTIONS = {R.id.ll_optionA, R.id.ll_optionB, R.id.ll_optionC, R.id.ll_optionD};

	/** Builds the activity the last startActivity asked for. */
	static ActivityController<QuestionActivity> started() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<QuestionActivity> c = Robolectric.buildActivity(QuestionActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return c;
	}

	static ActivityController<QuestionActivity> practice(int subject, String type, String questionType) {
		Application app = RuntimeEnvironment.getApplication();
		// Without a question type the practice entry is used with both trailing ints set to 0;
		// otherwise the question-type entry is used with its last int set to 0.
		if (questionType == null) QuestionActivity.Companion.startPractice(app, subject, type, 0, 0);
		else QuestionActivity.Companion.startQuestionType(app, subject, type, questionType, 0);
		return started();
	}

	static List<Question> shown(QuestionActivity a) {
		return ((BaseQuickAdapter<Question, ?>) ((RecyclerView) a.findViewById(R.id.recycler_question)).getAdapter()).getData();
	}

	static View page(QuestionActivity a, int position) {
		// Only pages the RecyclerView has laid out have a holder, so callers idle the looper
		// before asking.
		return ((RecyclerView) a.findViewById(R.id.recycler_question)).findViewHolderForAdapterPosition(position).itemView;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Question stored(Question q) {
		// Re-reads the row by questionId, so the assertions see what was saved rather than the
		// object the adapter holds.
		return LitePal.where("questionId=?", "" + q.getQuestionId()).find(Question.class).get(0);
	}

	@Test
	public void singleChoiceRightMovesOnWrongIsSavedWithTodayAndExplained() {
		QuestionActivity a = practice(1, "order", null).get();
		List<Question> list = shown(a);
		assertEquals(AnswerRecorder.INSTANCE.getOrderTotal(1), list.size());
		Question q = list.get(0);
		// Answer "16" has four trailing zeros and gives index 0, option A; "64" gives 6 - 4 = 2,
		// option C.
		int right = Integer.numberOfTrailingZeros(Integer.parseInt(q.getAnswer())) - 4;
		page(a, 0).findViewById(OPTIONS[right]).performClick();
		assertEquals(1, stored(q).getDone());
		assertEquals(0, stored(q).getWrong());
		assertEquals("1", text(a, R.id.tv_correct_count));
		// One second of looper time lets the delayed move to the next page run, which the menu
		// shows as "2/" and the total.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("2/" + list.size(), text(a, R.id.qtv_menu));

		View next = page(a, 1);
		Question q2 = list.get(1);
		// Picks B when the answer is A (16) and A otherwise, so a single-choice pick here is
		// always wrong.
		int wrong = Integer.parseInt(q2.getAnswer()) == 16 ? 1 : 0;
		next.findViewById(OPTIONS[wrong]).performClick();
		assertEquals(1, stored(q2).getWrong());
		assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), stored(q2).getWrongDate());
		assertEquals("1", text(a, R.id.tv_wrong_count));
		assertEquals(View.VISIBLE, next.findViewById(R.id.ll_explain).getVisibility());
		assertEquals(q2.getExplain(), ((TextView) next.findViewById(R.id.tv_explain)).getText().toString());
		// The page stays at 2 after the wrong answer, so the automatic move follows only a right
		// one.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("2/" + list.size(), text(a, R.id.qtv_menu));

		((RecyclerView) a.findViewById(R.id.recycler_question)).getAdapter().notifyItemChanged(1);
		// Idling after notifyItemChanged lets the page rebind before its options are read again.
		ShadowLooper.idleMainLooper();
		for (int option : OPTIONS) assertFalse(page(a, 1).findViewById(option).isEnabled()); // bound again, still locked
	}

	@Test
	public void multipleChoiceConfirmsAndRefusesAnEmptyConfirm() throws InterruptedException {
		QuestionActivity a = practice(4, "Special", "多选题").get();
		Question q = shown(a).get(0);
		assertEquals(2, q.getOptionType());
		View p = page(a, 0);
		p.findViewById(R.id.qib_sure).performClick();
		assertEquals("请先选择！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(q).getDone());
		int answer = Integer.parseInt(q.getAnswer());
		// first is the lowest set bit: for answer 48 (16 + 32) it is 0, option A.
		int first = Integer.numberOfTrailingZeros(answer) - 4;
		p.findViewById(OPTIONS[first]).performClick();
		((RecyclerView) a.findViewById(R.id.recycler_question)).getAdapter().notifyItemChanged(0);
		ShadowLooper.idleMainLooper();
		p = page(a, 0);
		Thread.sleep(250);
		p.findViewById(OPTIONS[first]).performClick(); // the tick kept over the rebind is taken off
		ShadowToast.reset();
		p.findViewById(R.id.qib_sure).performClick();
		assertEquals("请先选择！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored(q).getDone());
		Thread.sleep(250); // an option drops a second tap within 200 ms too
		// Ticks every set bit: for answer 48 the loop clicks A (16 << 0) and B (16 << 1).
		for (int i = 0; i < 4; i++) if ((answer & (16 << i)) != 0) p.findViewById(OPTIONS[i]).performClick();
		Thread.sleep(250); // the confirm button drops a second tap within 200 ms
		p.findViewById(R.id.qib_sure).performClick();
		assertEquals(1, stored(q).getDone());
		assertEquals("1", text(a, R.id.tv_correct_count));
	}

	@Test
	public void reciteModeOnlyWithVip() {
		QuestionActivity a = practice(1, "order", null).get();
		SegmentTabLayout tabs = a.findViewById(R.id.stl_title);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
		// The second tab is recite mode; without VIP the tab is expected to stay at 0 with the
		// options still enabled, and the login screen opens.
		ShadowLooper.idleMainLooper();
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(page(a, 0).findViewById(R.id.ll_optionA).isEnabled());
		assertEquals(LoginIndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		User vip = new User();
		vip.setIsVip(1);
		vip.setVipType("1");
		UserManager.getInstance().saveUser(vip);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		// With a VIP user the tab switches, the options lock and the explanation shows; logout
		// clears the user for the following tests.
		assertEquals(1, tabs.getCurrentTab());
		assertFalse(page(a, 0).findViewById(R.id.ll_optionA).isEnabled());
		assertEquals(View.VISIBLE, page(a, 0).findViewById(R.id.ll_explain).getVisibility());
		UserManager.getInstance().logout();
	}

	@Test
	public void reopensAtTheKeptPosition() {
		ActivityController<QuestionActivity> c = practice(1, "order", null);
		int answer = Integer.parseInt(shown(c.get()).get(0).getAnswer());
		page(c.get(), 0).findViewById(OPTIONS[answer == 16 ? 1 : 0]).performClick(); // wrong
		// A wrong answer does not move on by itself, so the next arrow is what reaches page 2.
		c.get().findViewById(R.id.iv_next).performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		String at = text(c.get(), R.id.qtv_menu);
		assertTrue(at.startsWith("2/"));
		// Destroying ends the first activity, so the second start has to restore both "2/..." and
		// the wrong count from what was saved.
		c.pause().stop().destroy();
		QuestionActivity again = practice(1, "order", null).get();
		assertEquals(at, text(again, R.id.qtv_menu));
		assertEquals("1", text(again, R.id.tv_wrong_count)); // the kept answers are counted at once
	}
}
