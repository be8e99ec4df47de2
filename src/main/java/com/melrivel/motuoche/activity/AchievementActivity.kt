/*
 * Shows the score sheet for one subject, taken from the "subject" extra with 1 as the default.
 * init wires the back button, fixes the total question count, and attaches the adapter with its
 * empty view. Every onResume re-queries the stored Imitate exam rows, so results from an exam
 * started from the empty view appear on return.
 */
package com.melrivel.motuoche.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.AchievementAdapter
import com.melrivel.motuoche.entity.Imitate
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.lastClickTime
import kotlinx.android.synthetic.main.activity_achievement.*
import kotlinx.android.synthetic.main.item_achievement_empty.view.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import tai.motorbike.driver.R

/**
 * 成绩单界面
 */
class AchievementActivity : AdActivity() {
    private var subject: Int = 1
    /**
     * Stays fixed after init. The not-done figure is this total minus the done count, for example
     * 500 − 120 = 380.
     */
    private var totalCount: Int = 0

    /**
     * refreshStats calls setList on it, so it must be assigned before the first onResume.
     */
    private lateinit var mAdapter: AchievementAdapter

    override fun getLayoutId(): Int = R.layout.activity_achievement

    override fun init() {
        topBar.setTitle("成绩单")
        val backButton: View = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                finish()
            }
        }

        subject = intent.getIntExtra("subject", subject)
        // Counted once here; refreshStats subtracts the done count on each resume.
        totalCount = AnswerRecorder.countQuestions(subject, 2)

        mAdapter = AchievementAdapter()
        recycler_history_achievement.layoutManager = LinearLayoutManager(mContext)
        recycler_history_achievement.adapter = mAdapter
        // This must follow the adapter's creation, because addEmptyView hands the view to
        // mAdapter.
        addEmptyView()
    }

    override fun onResume() {
        super.onResume()
        refreshStats()
    }

    @SuppressLint("InflateParams")
    private fun addEmptyView() {
        // The view is inflated with no parent, which is why the lint warning is suppressed; the
        // adapter owns it as its empty view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_achievement_empty, null, false)
        val examButton: View = view.qib_exam
        examButton.setOnClickListener {
            // ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - examButton.lastClickTime > 200L || examButton is Checkable) {
                examButton.lastClickTime = currentTimeMillis
                // Opens the exam intro for the same subject, and this screen stays on the back
                // stack.
                ImitateActivity.start(mContext, subject)
            }
        }
        mAdapter.setEmptyView(view)
    }

    private fun refreshStats() {
        // Highest stored score among this subject's Imitate rows.
        val max = LitePal.where("subject=?", subject.toString()).max(Imitate::class.java, "score", Int::class.java)
        // Only a positive maximum is written. Otherwise tv_max and the progress view keep whatever
        // they already held.
        if (max > 0) {
            tv_max.text = max.toString()
            scpv_achievement.setProgress(max)
        }
        // A pass counts as a score of 90 or more, so scores of 95, 88 and 90 give 2.
        val qualifiedCount = LitePal.where("score>=90 and subject=?", subject.toString()).count(Imitate::class.java)
        tv_qualified_count.text = qualifiedCount.toString()
        val examCount = LitePal.where("subject=?", subject.toString()).count(Imitate::class.java)
        tv_exam_count.text = examCount.toString()

        val doneCount = AnswerRecorder.countDone(subject)
        tv_not_done_count.text = (totalCount - doneCount).toString()

        // The whole list for the subject is replaced on each refresh.
        mAdapter.setList(LitePal.where("subject=?", subject.toString()).find(Imitate::class.java))
    }

    companion object {
        /**
         * Puts the "subject" extra that init reads.
         */
        fun start(context: Context, subject: Int) {
            context.startActivity<AchievementActivity>("subject" to subject)
        }
    }
}
