/*
 * Drives the timed exam screens against the question bank stored through LitePal. Each test
 * answers one question right and one wrong by looking up the stored answer, then hands in through
 * the confirmation dialogs. The Imitate rows saved for subject 1 are read back with saved(), and
 * the score report screen is checked against what the mock exam saved. Dialog buttons are found by
 * walking the latest dialog's view tree for an exact text match.
 */
package com.melrivel.motuoche.activity;

import static com.melrivel.motuoche.activity.QuestionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.motuoche.adapter.QuestionAdapter;
import com.melrivel.motuoche.adapter.RealAnswerAdapter;
import com.melrivel.motuoche.entity.Imitate;
import com.melrivel.motuoche.entity.Question;
import com.melrivel.motuoche.util.AnswerCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import tai.motorbike.driver.R;

/** The exams (mock, sprint, exam room) and the score report on the bank. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /**
     * Every screen here gets subject 1, and the "type" extra is added only when given: null starts
     * the plain exam and "sprint" starts the sprint.
     */
    private static <T extends Activity> T start(Class<T> type, String extra) {
        Intent intent = new Intent().putExtra("subject", 1);
        if (extra != null) intent.putExtra("type", extra);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view showing text under root; false when there is none. */
    private static boolean click(View root, String text) {
        // Depth-first search in which a TextView matches only on its whole text; the first match's
        // click result is returned, so a later view with the same text is never clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void clickInDialog(String text) {
        // The text is the assertion message, so a missing button names itself in the failure.
        assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static List<Imitate> saved() {
        return LitePal.where("subject=?", "1").find(Imitate.class);
    }

    /** The option of a single choice: its right one when right, else a wrong one. */
    private static int option(Question q, boolean right, int... ids) {
        // Maps the stored answer through AnswerCodes' code map to a letter, then finds that
        // letter's index in the letter list, which is the position of the matching id in ids.
        int n = java.util.Arrays.asList(AnswerCodes.INSTANCE.getLetters()).indexOf(AnswerCodes.INSTANCE.getCodeMap().get(q.getAnswer()));
        // A wrong pick takes the first id, or the second when the right answer is the first; e.g.
        // right index 2 gives ids[2] when right and ids[0] when wrong, and right index 0 gives
        // ids[1] when wrong.
        return ids[right ? n : n == 0 ? 1 : 0];
    }

    @Test
    public void examRoomMarksAnsweredCellsAndSavesItsScore() {
        RealActivity activity = start(RealActivity.class, null);
        RealAnswerAdapter card = (RealAnswerAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_answer)).getAdapter();
        for (int i = 0; i < 2; i++) {
            String text = text(activity, R.id.tv_question);
            String a = text(activity, R.id.tv_option_a), b = text(activity, R.id.tv_option_b);
            // The question text loses everything up to and including the first ". ", and each
            // option loses its first three characters, so the rest matches the stored question,
            // optionA and optionB columns.
            Question q = LitePal.where("question=? and optionA=? and optionB=?", text.substring(text.indexOf(". ") + 2),
                    a.substring(3), b.substring(3)).find(Question.class).get(0);
            // The first question answered right, the second wrong (subject 1 has no multiple choice).
            activity.findViewById(option(q, i == 0, R.id.tv_option_a, R.id.tv_option_b, R.id.tv_option_c, R.id.tv_option_d)).performClick();
        }
        // The answer card records the right answer as "0" at position 12 and the wrong one as "1"
        // at position 13, and 48 cells stay unanswered.
        assertEquals("0", card.getData().get(12));
        assertEquals("1", card.getData().get(13));
        assertEquals(48, card.countEmpty());
        activity.findViewById(R.id.qtv_hand_in).performClick();
        clickInDialog("交卷");
        // Handing in saves exactly one row, and one right answer is scored 2.
        assertEquals(1, saved().size());
        assertEquals(2, saved().get(0).getScore());
        clickInDialog("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mockExamIsHandedInSavedAndReported() {
        QuestionTimeActivity exam = start(QuestionTimeActivity.class, null);
        RecyclerView recycler = exam.findViewById(R.id.recycler_question);
        QuestionAdapter adapter = (QuestionAdapter) recycler.getAdapter();
        for (int i = 0; i < 2; i++) {
            // Scrolling and then idling the main looper lays the page out, so
            // findViewHolderForAdapterPosition finds a holder for it.
            recycler.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(option(adapter.getData().get(i), i == 0,
                    R.id.ll_optionA, R.id.ll_optionB, R.id.ll_optionC, R.id.ll_optionD)).performClick();
        }
        assertEquals("1", text(exam, R.id.tv_correct_count));
        assertEquals("1", text(exam, R.id.tv_wrong_count));
        exam.findViewById(R.id.qtv_hand_in).performClick();
        clickInDialog("交卷");
        assertEquals(2, saved().get(0).getScore());
        clickInDialog("确定");
        assertTrue(exam.isFinishing());

        // A fresh report screen reads the row saved above: best score 2, no passing exam, one
        // exam, and a history row showing 2 and "不合格".
        AchievementActivity report = start(AchievementActivity.class, null);
        ShadowLooper.idleMainLooper();
        assertEquals("2", text(report, R.id.tv_max));
        assertEquals("0", text(report, R.id.tv_qualified_count));
        assertEquals("1", text(report, R.id.tv_exam_count));
        View row = ((RecyclerView) report.findViewById(R.id.recycler_history_achievement)).getChildAt(0);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_item1)).getText().toString());
        assertEquals("不合格", ((TextView) row.findViewById(R.id.tv_item3)).getText().toString());
    }

    @Test
    public void reportWithNoExamOpensTheMockExam() {
        AchievementActivity report = start(AchievementActivity.class, null);
        ShadowLooper.idleMainLooper();
        assertEquals("0", text(report, R.id.tv_exam_count));
        report.findViewById(R.id.qib_exam).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(ImitateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("subject", 0));
    }

    @Test
    public void sprintIsHandedInWhenTimeRunsOut() {
        QuestionTimeActivity sprint = start(QuestionTimeActivity.class, "sprint");
        assertEquals(50, ((RecyclerView) sprint.findViewById(R.id.recycler_question)).getAdapter().getItemCount());
        assertTrue(saved().isEmpty());
        // 31 minutes of looper time let the sprint's timer run out with nothing answered; the
        // hand-in then saves a score of 0 without the "交卷" dialog, and only the result dialog has
        // to be confirmed.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals(0, saved().get(0).getScore());
        clickInDialog("确定");
        assertTrue(sprint.isFinishing());
    }
}
