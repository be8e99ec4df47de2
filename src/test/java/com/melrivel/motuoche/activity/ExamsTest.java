package com.melrivel.motuoche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivel.motuoche.adapter.RealAnswerAdapter;
import com.melrivel.motuoche.entity.Imitate;
import com.melrivel.motuoche.entity.Question;
import com.melrivel.motuoche.util.PermissionCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tai.motorbike.driver.R;

/** The exams (mock, sprint, exam room) and the score report on the bank. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    private static <T extends Activity> T start(Class<T> type, String extra) {
        Intent intent = new Intent().putExtra("subject", 1);
        if (extra != null) intent.putExtra("type", extra);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view showing text under root; false when there is none. */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void clickInDialog(String text) {
        assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static List<Imitate> saved() {
        return LitePal.where("subject=?", "1").find(Imitate.class);
    }

    /** The option index of a single choice's right answer. */
    private static int right(Question q) {
        return PermissionCodes.INSTANCE.getLetters()[0].equals(PermissionCodes.INSTANCE.getCodeMap().get(q.getAnswer())) ? 0 : 1;
    }

    @Test
    public void examRoomMarksAnsweredCellsAndSavesItsScore() {
        RealActivity activity = start(RealActivity.class, null);
        RealAnswerAdapter card = (RealAnswerAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_answer)).getAdapter();
        int[] options = {R.id.tv_option_a, R.id.tv_option_b};
        for (int i = 0; i < 2; i++) {
            String text = ((TextView) activity.findViewById(R.id.tv_question)).getText().toString();
            Question q = LitePal.where("question=?", text.substring(text.indexOf(". ") + 2)).find(Question.class).get(0);
            // The first question answered right, the second wrong (subject 1 has no multiple choice).
            activity.findViewById(options[i == 0 ? right(q) : 1 - right(q)]).performClick();
        }
        assertEquals("0", card.getData().get(12));
        assertEquals("1", card.getData().get(13));
        assertEquals(48, card.countEmpty());
        activity.findViewById(R.id.qtv_hand_in).performClick();
        clickInDialog("交卷");
        assertEquals(1, saved().size());
        assertEquals(2, saved().get(0).getScore());
        clickInDialog("确定");
        assertTrue(activity.isFinishing());
    }
}
