/*
 * Checks that each list screen opens QuestionActivity with the questions AnswerRecorder returns
 * for the same choice. A list screen is started through its Companion start, which records an
 * intent; open() then builds the next recorded activity, so each start is followed by an open.
 * shown() builds the QuestionActivity that the list just requested and returns its question ids in
 * order.
 */
package com.melrivel.motuoche.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melrivel.motuoche.activity.icon.IconTypeActivityTest;
import com.melrivel.motuoche.entity.Question;
import com.melrivel.motuoche.fragment.CollectionFragment;
import com.melrivel.motuoche.loginAndVip.model.User;
import com.melrivel.motuoche.manager.UserManager;
import com.melrivel.motuoche.util.AnswerRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tai.motorbike.driver.R;

/** The lists that open QuestionActivity: chapters, special types, today's wrong answers, collections. */
@RunWith(RobolectricTestRunner.class)
public class PracticeListsTest {

	private static <T extends Activity> T open(Class<T> type) {
		// Takes the next intent recorded by the application shadow, and idles after setup so that
		// work posted during creation has run before the views are read.
		T a = Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static List<Integer> ids(List<Question> list) {
		List<Integer> ids = new ArrayList<>();
		for (Question q : list) ids.add(q.getQuestionId());
		return ids;
	}

	private static List<Integer> shown() {
		return ids(QuestionActivityTest.shown(open(QuestionActivity.class)));
	}

	private static View page(AppCompatActivity a, Class<?> type) {
		// Returns the view of the first fragment of the given class; a missing page fails the test
		// with the class in the message.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
		throw new AssertionError(type);
	}

	@Test
	public void chapterOpensItsQuestions() throws InterruptedException {
		ChapterActivity.Companion.start(RuntimeEnvironment.getApplication(), 1);
		ChapterActivity a = open(ChapterActivity.class);
		// Row position 2 is compared with getChapterQuestions(1, 3, 0) for a user without VIP.
		IconTypeActivityTest.click(a.findViewById(R.id.recycler_chapter), 2);
		assertEquals(ids(AnswerRecorder.INSTANCE.getChapterQuestions(1, 3, 0)), shown());

		User vip = new User();
		vip.setIsVip(1);
		vip.setVipType("1");
		// With a VIP user saved, the same row is expected to list getChapterQuestions(1, 3, 2);
		// logout clears the user before the following tests.
		UserManager.getInstance().saveUser(vip);
		ChapterActivity.Companion.start(RuntimeEnvironment.getApplication(), 1);
		IconTypeActivityTest.click(open(ChapterActivity.class).findViewById(R.id.recycler_chapter), 2);
		UserManager.getInstance().logout();
		assertEquals(ids(AnswerRecorder.INSTANCE.getChapterQuestions(1, 3, 2)), shown()); // as many as the row counts
	}

	@Test
	public void specialTypeOpensItsQuestions() throws InterruptedException {
		SpecialActivity.Companion.start(RuntimeEnvironment.getApplication(), 1);
		SpecialActivity a = open(SpecialActivity.class);
		IconTypeActivityTest.click(a.findViewById(R.id.recycler_special), 1);
		// Position 1 of the special list is expected to match the "易错题" question type for subject
		// 1.
		assertEquals(ids(AnswerRecorder.INSTANCE.getByQuestionType(1, "易错题", 0)), shown());
	}

	@Test
	public void todaysWrongListOpensTodaysWrongAnswers() {
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		// Two wrong answers are recorded, one dated today in the yyyyMMdd form and one on a fixed
		// earlier day, so only question 1003 may appear.
		AnswerRecorder.INSTANCE.saveAnswer(1003, "1", today, false, false);
		AnswerRecorder.INSTANCE.saveAnswer(1004, "1", "20200101", false, false);
		WrongActivity.Companion.start(RuntimeEnvironment.getApplication(), 1);
		open(WrongActivity.class).findViewById(R.id.qtv_today).performClick();
		assertEquals(List.of(1003), shown());
	}

	@Test
	public void collectedQuestionIsFoundInCollections() {
		QuestionActivity q = QuestionActivityTest.practice(1, "order", null).get();
		// Collecting the first ordered question is expected to show "新增1题" on the collections page
		// and to open a list holding just that question.
		q.findViewById(R.id.qib_collection).performClick();
		int id = QuestionActivityTest.shown(q).get(0).getQuestionId();
		WrongActivity.Companion.start(q, 1);
		View collections = page(open(WrongActivity.class), CollectionFragment.class);
		assertEquals("新增1题", ((TextView) collections.findViewById(R.id.qtv_all)).getText().toString());
		collections.findViewById(R.id.qtv_all).performClick();
		assertEquals(List.of(id), shown());
	}
}
