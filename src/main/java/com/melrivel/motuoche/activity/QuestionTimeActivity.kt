/*
 * Runs a timed exam over questions from AnswerRecorder.getRandomQuestions(subject, 0), shown as
 * horizontal pages that snap one at a time. QuestionAdapter reports back through the
 * AnswerListener callbacks: the running right and wrong counts, the move to the next page, and
 * explain taps. Handing in, by the button or when the timer runs out, cancels the timer. It then
 * uses RealActivity's companion helpers for the confirmation, the scoring dialog and the saved
 * Imitate record.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.QuestionAdapter
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.SharedPreferencesUtils
import kotlinx.android.synthetic.main.activity_question_time.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * 模拟考试 and 考前冲刺 ("sprint"): a timed exam of the subject's questions drawn at random,
 * answered through QuestionAdapter. Handing in saves the score (out of 100, 90 passes) as an
 * Imitate record.
 */
class QuestionTimeActivity : AdActivity(), QuestionAdapter.AnswerListener {
    private var subject = 1
    private var type = "imitate"
    private lateinit var adapter: QuestionAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_question_time

    override fun init() {
        subject = intent.getIntExtra("subject", subject)
        type = intent.getStringExtra("type") ?: type
        topBar.setTitle((if (subject == 1) "科目一" else "科目四") + if (type == "sprint") "考前冲刺" else "模拟考试")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        adapter = QuestionAdapter(subject, this)
        // The correctRemove flag is read from the "QuestionConfig" preferences and defaults to
        // false.
        adapter.setCorrectRemove(SharedPreferencesUtils(mContext, "QuestionConfig").getBoolean("correctRemove", false))
        recycler_question.layoutManager = layoutManager
        recycler_question.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recycler_question)
        adapter.setNewInstance(AnswerRecorder.getRandomQuestions(subject, 0))
        qtv_hand_in.setOnClickListener {
            // Unanswered means items minus correct minus wrong; when that is zero, the paper is
            // handed in without asking.
            RealActivity.askHandIn(mContext, adapter.itemCount - adapter.getCorrectCount() - adapter.getWrongCount()) { handIn() }
        }
        // The format receives minutes and seconds; when time runs out the paper is handed in
        // without confirmation.
        timer = RealActivity.startExamTimer(tv_time, "%02d:%02d") { handIn() }
    }

    private fun handIn() {
        timer?.cancel()
        // 2 points a question for the 50 of an exam.
        val score = adapter.getCorrectCount() * 100 / adapter.itemCount
        RealActivity.saveResult(mContext, subject, score, "答对${adapter.getCorrectCount()}题，答错${adapter.getWrongCount()}题") { finish() }
    }

    override fun onDestroy() {
        // Cancelling here stops the timer from ticking into a finished screen or calling handIn
        // after destroy.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onExplainClick() {
        showAdFor(if (subject == 1) 1 else 3)
    }

    override fun onNext() {
        // The next page is one past the first visible one; on the last page nothing scrolls.
        val next = layoutManager.findFirstVisibleItemPosition() + 1
        if (next < adapter.itemCount) recycler_question.smoothScrollToPosition(next)
    }

    override fun onProgressChanged(correct: Int, wrong: Int) {
        tv_correct_count.text = correct.toString()
        tv_wrong_count.text = wrong.toString()
    }

    companion object {
        fun start(context: Context, subject: Int, type: String = "imitate") {
            context.startActivity<QuestionTimeActivity>("subject" to subject, "type" to type)
        }
    }
}
