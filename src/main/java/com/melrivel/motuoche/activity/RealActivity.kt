/*
 * Shows the drawn questions one at a time, with options A to D, and fills a grid answer card as
 * they are answered. Each submission encodes the picked options as a sum of
 * AnswerCodes.codeValues. It compares that code with the question's answer, marks the card cell
 * and calls AnswerRecorder.saveAnswer, then moves on. index and questions are shared state that
 * show() sets and choose() and submit() read. The companion holds the timer, the hand-in
 * confirmation and the result saving that QuestionTimeActivity also uses.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.melrivel.motuoche.App
import com.melrivel.motuoche.adapter.RealAnswerAdapter
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.entity.Imitate
import com.melrivel.motuoche.entity.Question
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.AnswerCodes
import com.melrivel.motuoche.util.oss.OssClient
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_real.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 真实考场模拟: one question at a time, answered with its option buttons, and RealAnswerAdapter's
 * answer card of 5 rows of 10 cells marked "0" right and "1" wrong. Handing in saves the score as
 * an Imitate record.
 */
class RealActivity : BaseActivity() {
    private var subject = 1
    private var index = 0
    private var questions = ArrayList<Question>()
    private val mAdapter = RealAnswerAdapter()
    private lateinit var options: Array<TextView>
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_real

    override fun init() {
        subject = intent.getIntExtra("subject", subject)
        topBar.setTitle("${if (subject == 1) "科目一" else "科目四"}真实考场模拟")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Eleven columns match the 11-cell rows that submit's cell index assumes.
        recycler_answer.layoutManager = GridLayoutManager(mContext, 11)
        recycler_answer.adapter = mAdapter
        mAdapter.fillTable()
        questions = AnswerRecorder.getRandomQuestions(subject, 0)
        tv_question.typeface = App.getInstance().getTypeface()
        options = arrayOf(tv_option_a, tv_option_b, tv_option_c, tv_option_d)
        options.forEachIndexed { i, tv -> tv.setOnClickListener { choose(i) } }
        // Sums the codes of the ticked options, for example A and C give codeValues[0] +
        // codeValues[2]; with nothing ticked the sum is 0, which submit rejects with a toast.
        qtv_sure.setOnClickListener { submit(options.indices.filter { options[it].isSelected }.sumOf { AnswerCodes.codeValues[it] }) }
        // The bounds keep index within 0 to questions.size - 1.
        qtv_pre.setOnClickListener { if (index > 0) show(index - 1) }
        qtv_next.setOnClickListener { if (index < questions.size - 1) show(index + 1) }
        qtv_hand_in.setOnClickListener { askHandIn(mContext, mAdapter.countEmpty()) { handIn() } }
        timer = startExamTimer(tv_time, "剩余时间 %02d:%02d") { handIn() }
        show(0)
    }

    /**
     * Redraws the page for question i and sets index, which choose and submit then act on.
     */
    private fun show(i: Int) {
        index = i
        val q = questions[i]
        tv_question.text = "${i + 1}. ${q.question}"
        if (q.imgId.isNullOrEmpty()) {
            iv_question.visibility = View.GONE
        } else {
            iv_question.visibility = View.VISIBLE
            Glide.with(this).load(OssClient.getInstance().getUrl("video/motorcycle/img/quesion/${q.imgId}.png"))
                .error(R.mipmap.ic_img_error).into(iv_question)
        }
        val texts = arrayOf(q.optionA, q.optionB, q.optionC, q.optionD)
        // Turns the stored answer code back into letters; an unanswered or unknown code gives "",
        // so no option is shown as selected.
        val chosen = AnswerCodes.codeMap[q.yourAnswer] ?: ""
        options.forEachIndexed { n, tv ->
            tv.text = "${AnswerCodes.letters[n]}. ${texts[n]}"
            // True/false questions have only A and B.
            tv.visibility = if (n > 1 && q.optionType == 0) View.GONE else View.VISIBLE
            tv.isSelected = chosen.contains(AnswerCodes.letters[n])
            // Once a question has an answer its options are locked, so it cannot be answered
            // twice.
            tv.isEnabled = q.yourAnswer.isEmpty()
        }
        // The confirm button appears only for an unanswered multiple-choice question (optionType
        // 2).
        qtv_sure.visibility = if (q.optionType == 2 && q.yourAnswer.isEmpty()) View.VISIBLE else View.GONE
    }

    /** A single choice answers at once; a multiple choice ticks until 确认. */
    private fun choose(n: Int) {
        if (questions[index].optionType == 2) options[n].isSelected = !options[n].isSelected
        else submit(AnswerCodes.codeValues[n])
    }

    private fun submit(code: Int) {
        if (code == 0) {
            Toast.makeText(mContext, "请先选择！", Toast.LENGTH_SHORT).show()
            return
        }
        val q = questions[index]
        q.yourAnswer = code.toString()
        // The answer is compared as text, so q.answer must hold the same numeric code form as
        // yourAnswer.
        val wrong = if (q.yourAnswer == q.answer) "0" else "1"
        // Question i sits in row i / 10 + 1 and column i % 10 + 1 of the 11-cell rows.
        mAdapter.setData((index / 10 + 1) * 11 + index % 10 + 1, wrong)
        // Only a wrong answer records the date, as yyyyMMdd; a right answer saves "".
        val date = if (wrong == "1") SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()) else ""
        AnswerRecorder.saveAnswer(q.questionId, wrong, date, false, false)
        // Moves to the next question; on the last one it redraws the same page, now locked.
        show(if (index < questions.size - 1) index + 1 else index)
    }

    private fun handIn() {
        timer?.cancel()
        // The score comes from the card's correct count over all questions; 46 of 50 gives 92.
        val score = mAdapter.countCorrect() * 100 / questions.size
        saveResult(mContext, subject, score,
            "答对${mAdapter.countCorrect()}题，答错${mAdapter.countWrong()}题，未答${mAdapter.countEmpty()}题") { finish() }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        /** The exam's 30 minutes. */
        const val EXAM_MILLIS = 30 * 60 * 1000L

        /** Counts the exam's time down in text (format takes minutes, seconds); time up hands the paper in as it stands. */
        fun startExamTimer(text: TextView, format: String, handIn: () -> Unit): CountDownTimer =
            object : CountDownTimer(EXAM_MILLIS, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 754,300 ms left gives 754 s, shown as 12:34 (754 / 60 = 12, 754
                    // % 60 = 34).
                    val seconds = millisUntilFinished / 1000
                    text.text = String.format(Locale.getDefault(), format, seconds / 60, seconds % 60)
                }

                // At zero the paper is handed in as it stands, with no dialog.
                override fun onFinish() = handIn()
            }.start()

        /** Hands in at once when no question is left, else after the user confirms. */
        fun askHandIn(context: Context, left: Int, handIn: () -> Unit) {
            // With nothing left unanswered, no dialog is shown.
            if (left == 0) return handIn()
            // "继续答题" only closes the dialog; "交卷" closes it and then hands in.
            QMUIDialog.MessageDialogBuilder(context).setMessage("还有${left}题未做，确定交卷吗？")
                .addAction("继续答题") { dialog, _ -> dialog.dismiss() }
                .addAction("交卷") { dialog, _ ->
                    dialog.dismiss()
                    handIn()
                }.show()
        }

        /** Saves a handed-in exam's score as an Imitate record and shows it; closing runs onClose. */
        fun saveResult(context: Context, subject: Int, score: Int, detail: String, onClose: () -> Unit) {
            // The record is saved before the dialog opens, stamped yyyy-MM-dd HH:mm, so it is kept
            // however the dialog ends.
            Imitate(score, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date()), subject).save()
            // A score of 90 or more is titled a pass. The dialog cannot be cancelled, so onClose
            // runs only through 确定.
            QMUIDialog.MessageDialogBuilder(context).setTitle(if (score >= 90) "考试合格" else "考试不合格")
                .setMessage("得分：${score}分\n$detail")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    onClose()
                }.setCancelable(false).show()
        }

        fun start(context: Context, subject: Int) {
            context.startActivity<RealActivity>("subject" to subject)
        }
    }
}
