package com.melrivel.motuoche.util

import android.content.ContentValues
import android.content.Context
import com.melrivel.motuoche.entity.Chapter
import com.melrivel.motuoche.entity.Icon
import com.melrivel.motuoche.entity.Question
import org.litepal.FluentQuery
import org.litepal.LitePal

/**
 * The question bank and the answer records. Lists are per subject (1 or 4) and needVip (0 free,
 * 1 VIP, 2 both), in questionId order; dates are yyyyMMdd.
 */
object AnswerRecorder {

    /** The length of a mock exam: 50 questions of 2 points. */
    private const val EXAM_SIZE = 50

    private var chapterTitles = listOf<List<String>>()

    /**
     * Reads the chapter titles, and on the first start fills the empty tables from the bank in
     * assets/bank (one TSV file a table, its first line naming the columns).
     */
    fun load(context: Context) {
        chapterTitles = readBank(context, "Chapter").drop(1)
        val db = LitePal.getDatabase()
        for (type in listOf(Question::class.java, Icon::class.java)) {
            if (LitePal.count(type) > 0) continue
            val rows = readBank(context, type.simpleName)
            db.beginTransaction()
            try {
                rows.drop(1).forEach { row ->
                    val values = ContentValues()
                    row.forEachIndexed { i, value -> values.put(rows[0][i], value) }
                    db.insert(type.simpleName, null, values)
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    private fun readBank(context: Context, name: String) =
        context.assets.open("bank/$name.tsv").bufferedReader().readLines().map { it.split('\t') }

    private fun query(subject: Int, needVip: Int, condition: String, args: Array<out Any>): FluentQuery {
        val values = arrayListOf(subject.toString())
        args.mapTo(values) { it.toString() }
        var where = "subject=?$condition"
        if (needVip != 2) {
            where += " and needVip=?"
            values.add(needVip.toString())
        }
        return LitePal.where(where, *values.toTypedArray()).order("questionId")
    }

    private fun questions(subject: Int, needVip: Int, condition: String = "", vararg args: Any) =
        ArrayList(query(subject, needVip, condition, args).find(Question::class.java))

    private fun count(subject: Int, needVip: Int, condition: String = "", vararg args: Any) =
        query(subject, needVip, condition, args).count(Question::class.java)

    /** The condition of a special type: read from the question's form, done state or tags. */
    private fun typeCondition(type: String): Pair<String, Array<Any>> = when (type) {
        "文字题" -> " and imgId=?" to arrayOf("")
        "图片题" -> " and imgId<>?" to arrayOf("")
        "正确题" -> " and optionType=? and answer=?" to arrayOf(0, 16)
        "错误题" -> " and optionType=? and answer=?" to arrayOf(0, 32)
        "判断题" -> " and optionType=?" to arrayOf(0)
        "单选题" -> " and optionType=?" to arrayOf(1)
        "多选题" -> " and optionType=?" to arrayOf(2)
        "已做题" -> " and done=?" to arrayOf(1)
        "未做题" -> " and done=?" to arrayOf(0)
        else -> " and tags like ?" to arrayOf("%$type%")
    }

    fun getOrderQuestions(subject: Int, needVip: Int) = questions(subject, needVip)

    fun getOrderTotal(subject: Int) = count(subject, 0)

    fun getOrderDone(subject: Int) = count(subject, 0, " and done=?", 1)

    fun getVipTotal(subject: Int, needVip: Int) = count(subject, needVip)

    fun getVipDone(subject: Int, needVip: Int) = count(subject, needVip, " and done=?", 1)

    fun getTotalCount(subject: Int, needVip: Int) = count(subject, needVip)

    fun getDoneCount(subject: Int, needVip: Int) = count(subject, needVip, " and done=?", 1)

    fun countQuestions(subject: Int, needVip: Int) = count(subject, needVip)

    fun countDone(subject: Int) = count(subject, 2, " and done=?", 1)

    /** A mock exam: EXAM_SIZE questions drawn at random. */
    fun getRandomQuestions(subject: Int, needVip: Int) =
        ArrayList(query(subject, needVip, "", arrayOf()).order("random()").limit(EXAM_SIZE).find(Question::class.java))

    fun getChapterQuestions(subject: Int, chapter: Int, needVip: Int) = questions(subject, needVip, " and chapter=?", chapter)

    fun getByQuestionType(subject: Int, type: String, needVip: Int): ArrayList<Question> {
        val (condition, args) = typeCondition(type)
        return questions(subject, needVip, condition, *args)
    }

    /** The number of questions of a special type. */
    fun getCount(subject: Int, type: String, needVip: Int): Int {
        val (condition, args) = typeCondition(type)
        return count(subject, needVip, condition, *args)
    }

    /** The chapters of a subject, each with its number of questions within needVip. */
    fun getChapters(subject: Int, needVip: Int = 0) = chapters(subject, needVip, "")

    private fun chapters(subject: Int, needVip: Int, condition: String, vararg args: Any) =
        chapterTitles.filter { it[0] == subject.toString() }.mapTo(ArrayList()) {
            Chapter(it[1].toInt(), it[2], count(subject, needVip, "$condition and chapter=?", *args, it[1]))
        }

    /**
     * Records an answer: the question counts as done; a wrong one ("1") enters the wrong book with
     * its date, and a right one leaves it only with correctRemove (the "correctRemove" setting).
     */
    fun saveAnswer(questionId: Int, wrong: String, dateOfWrongAnswer: String, isPracticeMode: Boolean, correctRemove: Boolean) {
        val values = ContentValues()
        values.put("done", 1)
        if (wrong == "1" || correctRemove) {
            values.put("wrong", wrong.toInt())
            values.put("wrongDate", dateOfWrongAnswer)
        }
        LitePal.updateAll(Question::class.java, values, "questionId=?", questionId.toString())
    }

    fun getWrongAll(subject: Int, needVip: Int) = questions(subject, needVip, " and wrong=?", 1)

    fun getWrongByChapter(subject: Int, chapter: Int, needVip: Int) =
        questions(subject, needVip, " and wrong=? and chapter=?", 1, chapter)

    fun getWrongByDay(subject: Int, day: String, needVip: Int) =
        questions(subject, needVip, " and wrong=? and wrongDate=?", 1, day)

    /** collect is "1" to collect (on date) and "0" to uncollect. */
    fun updateCollection(questionId: Int, collect: String, date: String) {
        val values = ContentValues()
        values.put("collected", collect.toInt())
        values.put("collectDate", date)
        LitePal.updateAll(Question::class.java, values, "questionId=?", questionId.toString())
    }

    fun isCollected(questionId: Int) =
        LitePal.where("questionId=? and collected=?", questionId.toString(), "1").count(Question::class.java) > 0

    fun getCollectionAll(subject: Int, needVip: Int) = questions(subject, needVip, " and collected=?", 1)

    fun getCollectionByChapter(subject: Int, chapter: Int, needVip: Int) =
        questions(subject, needVip, " and collected=? and chapter=?", 1, chapter)

    fun getCollectionByDay(subject: Int, day: String, needVip: Int) =
        questions(subject, needVip, " and collected=? and collectDate=?", 1, day)

    fun collectedCount(subject: Int) = count(subject, 2, " and collected=?", 1)

    fun todayCount(subject: Int, today: String) = count(subject, 2, " and collected=? and collectDate=?", 1, today)

    /** The chapters holding collected questions, each with their number. */
    fun chapters(subject: Int) = chapters(subject, 2, " and collected=?", 1).filterTo(ArrayList()) { it.count > 0 }

    /** Uncollects every question of the subject. */
    fun clear(subject: Int) {
        val values = ContentValues()
        values.put("collected", 0)
        values.put("collectDate", "")
        LitePal.updateAll(Question::class.java, values, "subject=?", subject.toString())
    }

    /** The number of icons of an IconType (by its title and needVip). */
    fun totalCount(title: String, needVip: Int) =
        LitePal.where("type=? and needVip=?", title, needVip.toString()).count(Icon::class.java)

    fun viewedCount(title: String, needVip: Int) =
        LitePal.where("type=? and needVip=? and look=?", title, needVip.toString(), "1").count(Icon::class.java)
}
