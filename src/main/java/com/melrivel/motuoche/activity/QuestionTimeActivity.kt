package com.melrivel.motuoche.activity

import android.content.Context
import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.QuestionAdapter
import com.melrivel.motuoche.entity.Imitate
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.SharedPreferencesUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_question_time.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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
        adapter.setExamMode(SharedPreferencesUtils(mContext, "QuestionConfig").getBoolean("correctRemove", false))
        recycler_question.layoutManager = layoutManager
        recycler_question.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recycler_question)
        adapter.setNewInstance(AnswerRecorder.getRandomQuestions(subject, 0))
        qtv_hand_in.setOnClickListener {
            askHandIn(mContext, adapter.itemCount - adapter.getCorrectCount() - adapter.getWrongCount()) { handIn() }
        }
        timer = object : CountDownTimer(EXAM_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                tv_time.text = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
            }

            // Time up: the paper is handed in as it stands.
            override fun onFinish() = handIn()
        }.start()
    }

    private fun handIn() {
        timer?.cancel()
        // 2 points a question for the 50 of an exam.
        val score = adapter.getCorrectCount() * 100 / adapter.itemCount
        Imitate(score, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date()), subject).save()
        showResult(mContext, score, "答对${adapter.getCorrectCount()}题，答错${adapter.getWrongCount()}题") { finish() }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    override fun onExplainClick() {
        showAdFor(if (subject == 1) 1 else 3)
    }

    override fun onNext() {
        val next = layoutManager.findFirstVisibleItemPosition() + 1
        if (next < adapter.itemCount) recycler_question.smoothScrollToPosition(next)
    }

    override fun onProgressChanged(correct: Int, wrong: Int) {
        tv_correct_count.text = correct.toString()
        tv_wrong_count.text = wrong.toString()
    }

    companion object {
        /** The exam's 30 minutes. */
        const val EXAM_MILLIS = 30 * 60 * 1000L

        fun start(context: Context, subject: Int, type: String = "imitate") {
            context.startActivity<QuestionTimeActivity>("subject" to subject, "type" to type)
        }

        /** Hands in at once when no question is left, else after the user confirms. */
        fun askHandIn(context: Context, left: Int, handIn: () -> Unit) {
            if (left == 0) return handIn()
            QMUIDialog.MessageDialogBuilder(context).setMessage("还有${left}题未做，确定交卷吗？")
                .addAction("继续答题") { dialog, _ -> dialog.dismiss() }
                .addAction("交卷") { dialog, _ ->
                    dialog.dismiss()
                    handIn()
                }.show()
        }

        /** The result of a handed-in exam; closing it runs onClose. */
        fun showResult(context: Context, score: Int, detail: String, onClose: () -> Unit) {
            QMUIDialog.MessageDialogBuilder(context).setTitle(if (score >= 90) "考试合格" else "考试不合格")
                .setMessage("得分：${score}分\n$detail")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    onClose()
                }.setCancelable(false).show()
        }
    }
}
