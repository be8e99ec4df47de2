/*
 * Exercises AnswerRecorder.INSTANCE's reads and writes, plus the LitePal queries the achievement
 * screen uses. Most checks tie one query to another rather than to fixed sizes: free plus VIP
 * equals all, chapter counts add up to totals, and list sizes equal counts. Writes made through
 * saveAnswer, updateCollection, clear and Imitate.save are read back through the same recorder or
 * LitePal.
 */
package com.melrivel.motuoche.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrivel.motuoche.entity.Chapter;
import com.melrivel.motuoche.entity.Imitate;
import com.melrivel.motuoche.entity.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

/** AnswerRecorder and the score queries on the database the app fills at its start. */
@RunWith(RobolectricTestRunner.class)
public class AnswerRecorderTest {
    private final AnswerRecorder recorder = AnswerRecorder.INSTANCE;

    /**
     * Adds up the per-chapter counts so they can be compared with a total query; an empty list
     * sums to 0.
     */
    private static int sum(List<Chapter> chapters) {
        int sum = 0;
        for (Chapter chapter : chapters) sum += chapter.getCount();
        return sum;
    }

    @Test
    public void bankLoadsAndListsFollowTypeChapterAndVip() {
        for (int subject : new int[]{1, 4}) {
            int free = recorder.getOrderTotal(subject);
            // A needVip of 2 counts free and VIP questions together, so it must equal the free
            // order total plus the VIP total.
            int all = recorder.countQuestions(subject, 2);
            assertEquals(all, free + recorder.getVipTotal(subject, 1));
            assertEquals(free, sum(recorder.getChapters(subject, 0)));
            assertEquals(all, sum(recorder.getChapters(subject, 2)));
            // A mock exam (type 0) must hold 50 distinct question ids; putting them in a set turns
            // any duplicate into a smaller size.
            List<Question> exam = recorder.getRandomQuestions(subject, 0);
            HashSet<Integer> ids = new HashSet<>();
            for (Question q : exam) ids.add(q.getQuestionId());
            assertEquals(50, ids.size());
            // Chapter 2's free list may hold only chapter-2 questions with needVip 0.
            for (Question q : recorder.getChapterQuestions(subject, 2, 0)) {
                assertEquals(2, q.getChapter());
                assertEquals(0, q.getNeedVip());
            }
            for (int needVip = 0; needVip < 2; needVip++) {
                // Each of these twelve types must be non-empty for both needVip 0 and 1. getCount
                // must also agree with the list's size.
                for (String type : new String[]{"新规题", "易错题", "文字题", "图片题", "正确题", "错误题", "判断题",
                        "单选题", "容易题", "简单题", "一般题", "未做题"}) {
                    List<Question> list = recorder.getByQuestionType(subject, type, needVip);
                    assertTrue(subject + type + needVip, list.size() > 0);
                    assertEquals(list.size(), recorder.getCount(subject, type, needVip));
                    for (Question q : list) {
                        assertEquals(needVip, q.getNeedVip());
                        if (type.equals("图片题")) assertFalse(q.getImgId().isEmpty());
                        // Joining option type and answer lets one assertion require option type 0
                        // and answer 32 for every 错误题.
                        if (type.equals("错误题")) assertEquals("0 32", q.getOptionType() + " " + q.getAnswer());
                        if (type.equals("单选题")) assertEquals(1, q.getOptionType());
                    }
                }
            }
        }
        // 多选题 is checked only for subject 4 with needVip 1.
        assertTrue(recorder.getByQuestionType(4, "多选题", 1).size() > 0);
        // totalCount and viewedCount take a category name and needVip; no 禁令标志 question counts as
        // viewed before any is opened.
        assertEquals(4, recorder.totalCount("禁令标志", 0));
        assertEquals(4, recorder.totalCount("交警手势信号", 1));
        assertEquals(0, recorder.viewedCount("禁令标志", 0));
    }

    @Test
    public void answersFillDoneAndWrongBook() {
        List<Question> order = recorder.getOrderQuestions(4, 0);
        Question first = order.get(0);
        int total = recorder.getTotalCount(4, 0);
        // An answer of "1" records a wrong answer under day 20240101, and "0" records a right one
        // with no day. Both mark the question done, so two questions are done afterwards.
        recorder.saveAnswer(first.getQuestionId(), "1", "20240101", false, false);
        recorder.saveAnswer(order.get(1).getQuestionId(), "0", "", false, false);

        assertEquals(2, recorder.countDone(4));
        assertEquals(2, recorder.getOrderDone(4));
        // With two answered, the 未做题 count drops from the total by exactly two.
        assertEquals(total - 2, recorder.getCount(4, "未做题", 0));
        assertEquals(2, recorder.getByQuestionType(4, "已做题", 2).size());
        Question stored = recorder.getOrderQuestions(4, 0).get(0);
        assertEquals(1, stored.getDone());
        assertEquals(1, stored.getWrong());
        assertEquals(1, recorder.getWrongAll(4, 0).size());
        // Wrong answers are found by the day string passed when saving, so the next day returns
        // nothing.
        assertEquals(1, recorder.getWrongByDay(4, "20240101", 2).size());
        assertEquals(0, recorder.getWrongByDay(4, "20240102", 2).size());
        assertEquals(1, recorder.getWrongByChapter(4, first.getChapter(), 0).size());

        // a right answer leaves the wrong book only with "correctRemove"
        recorder.saveAnswer(first.getQuestionId(), "0", "", false, false);
        assertEquals(1, recorder.getWrongAll(4, 2).size());
        recorder.saveAnswer(first.getQuestionId(), "0", "", false, true);
        assertEquals(0, recorder.getWrongAll(4, 2).size());
    }

    @Test
    public void collectingUncollectingAndClear() {
        // Collecting takes "1" and a day; uncollecting takes "0" and an empty day. Counts are kept
        // per subject, so subject 4 stays at 0.
        List<Question> order = recorder.getOrderQuestions(1, 2);
        int a = order.get(0).getQuestionId();
        int b = order.get(1).getQuestionId();
        recorder.updateCollection(a, "1", "20240102");
        recorder.updateCollection(b, "1", "20240103");
        assertTrue(recorder.isCollected(a));
        assertEquals(2, recorder.collectedCount(1));
        assertEquals(0, recorder.collectedCount(4));
        assertEquals(1, recorder.todayCount(1, "20240102"));
        assertEquals(a, recorder.getCollectionByDay(1, "20240102", 2).get(0).getQuestionId());
        assertEquals(2, recorder.getCollectionAll(1, 2).size());
        // chapters(1) groups the collected questions by chapter, and its counts add up to the two
        // collected.
        assertEquals(2, sum(recorder.chapters(1)));
        Chapter chapter = recorder.chapters(1).get(0);
        assertEquals(chapter.getCount(), recorder.getCollectionByChapter(1, chapter.getIndex(), 2).size());

        recorder.updateCollection(b, "0", "");
        assertFalse(recorder.isCollected(b));
        assertEquals(1, recorder.collectedCount(1));
        // clear(1) drops every subject-1 collection, leaving no chapters.
        recorder.clear(1);
        assertEquals(0, recorder.collectedCount(1));
        assertTrue(recorder.chapters(1).isEmpty());
    }

    @Test
    public void achievementQueriesOnStoredExams() {
        // Two subject-1 exams scoring 95 and 80, and one subject-4 exam scoring 90.
        new Imitate(95, "2024-01-01 10:00", 1).save();
        new Imitate(80, "2024-01-02 10:00", 1).save();
        new Imitate(90, "2024-01-03 10:00", 4).save();
        // AchievementActivity.refreshStats' queries
        String subject = "1";
        int max = LitePal.where("subject=?", subject).max(Imitate.class, "score", int.class);
        // A score of 90 counts as qualified, so of 95 and 80 only one qualifies; subject 4's
        // single 90 also qualifies.
        int qualifiedCount = LitePal.where("score>=90 and subject=?", subject).count(Imitate.class);
        int examCount = LitePal.where("subject=?", subject).count(Imitate.class);
        List<Imitate> history = LitePal.where("subject=?", subject).find(Imitate.class);
        assertEquals(95, max);
        assertEquals(1, qualifiedCount);
        assertEquals(2, examCount);
        // history comes back in insertion order, so index 1 is the second exam saved.
        assertEquals("2024-01-02 10:00", history.get(1).getTime());
        assertEquals(1, LitePal.where("score>=90 and subject=?", "4").count(Imitate.class));
        // max over no rows yields 0 rather than failing, and subject 2 has no exams.
        assertEquals(0, (int) LitePal.where("subject=?", "2").max(Imitate.class, "score", int.class));
    }
}
