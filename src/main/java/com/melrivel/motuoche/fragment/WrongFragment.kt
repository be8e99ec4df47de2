/*
 * Shows the wrong answers of one subject as today's count, the total and a per-chapter list, and
 * opens QuestionActivity on the matching set when one is tapped. The subject comes from the
 * arguments newInstance sets. initViews only wires clicks and the list. onResume recomputes every
 * count from AnswerRecorder, so the numbers follow what practice changed.
 */
package com.melrivel.motuoche.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivel.motuoche.activity.QuestionActivity
import com.melrivel.motuoche.adapter.ChapterAdapter
import com.melrivel.motuoche.base.BaseFragment
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_collection.*
import tai.motorbike.driver.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 错题, in CollectionFragment's form: today's wrong answers, all of them, and by chapter.
 */
@SuppressLint("SetTextI18n")
class WrongFragment : BaseFragment() {

    private val chapterAdapter = ChapterAdapter()
    /**
     * The date string is taken once, when the fragment is constructed, in the yyyyMMdd form that
     * wrong answers are stamped with.
     */
    private val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().time)
    /**
     * A fragment created without arguments falls back to subject 1.
     */
    private val subject get() = arguments?.getInt("subject") ?: 1

    override fun getLayoutId(): Int = R.layout.fragment_collection

    override fun initViews() {
        qtv_today.setOnClickListener {
            // An empty set gets a toast instead of opening a practice screen with nothing in it.
            if (AnswerRecorder.getWrongByDay(subject, today, 2).isEmpty())
                Toast.makeText(requireActivity(), "今日暂无错题", Toast.LENGTH_SHORT).show()
            else
                QuestionActivity.startToday(mContext, subject, "wrongToday", today)
        }
        qtv_all.setOnClickListener {
            if (AnswerRecorder.getWrongAll(subject, 2).isEmpty())
                Toast.makeText(requireActivity(), "暂无错题", Toast.LENGTH_SHORT).show()
            else
                QuestionActivity.startPractice(mContext, subject, "wrongAll", 2)
        }
        chapterAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            QuestionActivity.startChapter(mContext, subject, "wrongChapter", chapterAdapter.getItem(position).index, 2)
        }
        recycler_chapter.layoutManager = LinearLayoutManager(mContext)
        recycler_chapter.adapter = chapterAdapter
    }

    /** The counts are read again on every return from practice. */
    override fun onResume() {
        super.onResume()
        qtv_today.text = "新增${AnswerRecorder.getWrongByDay(subject, today, 2).size}题"
        qtv_all.text = "共${AnswerRecorder.getWrongAll(subject, 2).size}题"
        // Each chapter's count comes from its own query, and chapters with no wrong answers are
        // filtered out. For example, if only chapters 3 and 7 hold wrong questions, the list shows
        // just those two rows with their counts.
        chapterAdapter.setList(AnswerRecorder.getChapters(subject, 2)
            .onEach { it.count = AnswerRecorder.getWrongByChapter(subject, it.index, 2).size }
            .filter { it.count > 0 })
    }

    companion object {
        /**
         * The subject travels in the arguments Bundle, so it survives the fragment being
         * recreated.
         */
        fun newInstance(subject: Int) = WrongFragment().apply {
            arguments = Bundle().apply { putInt("subject", subject) }
        }
    }
}
