/*
 * Shows a subject's collected questions as a today shortcut, an all shortcut and a per-chapter
 * list, each opening QuestionActivity with its own mode string. newInstance puts the subject into
 * the arguments, and onAttach reads it before initViews builds the listeners and the adapter.
 * onResume then reloads counts and chapters from AnswerRecorder, so returning from
 * QuestionActivity picks up changes. The cached todayCount and totalCount decide whether the
 * shortcuts and the clear action proceed, and confirmClearAll resets them along with the stored
 * records.
 */
package com.melrivel.motuoche.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.melrivel.motuoche.activity.QuestionActivity
import com.melrivel.motuoche.adapter.ChapterAdapter
import com.melrivel.motuoche.base.BaseFragment
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.ClickUtils
import com.melrivel.motuoche.util.ViewClickTimer
import kotlinx.android.synthetic.main.fragment_collection.*
import tai.motorbike.driver.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("SetTextI18n")
class CollectionFragment : BaseFragment() {

    private var totalCount = 0
    private var todayCount = 0
    private lateinit var chapterAdapter: ChapterAdapter
    private var subject = 1
    /**
     * Formatted once when the instance is created, for example "20240315", and not recomputed in
     * onResume, so a fragment kept alive past midnight keeps querying the earlier day.
     */
    private val today =
        SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Calendar.getInstance().time)

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection
    }

    override fun initViews() {

        val todayView = qtv_today
        todayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                //判断距离上次点击的时间
                if (currentTimeMillis - ViewClickTimer.getLastClickTime(todayView) > 200L || todayView is Checkable) {
                    //超过间隔时间就设置有效时间
                    ViewClickTimer.setLastClickTime(todayView, currentTimeMillis)
                    // todayCount holds the value from the latest refresh, so the toast matches the
                    // number the label shows.
                    if (todayCount == 0)
                        Toast.makeText(requireActivity(), "今日暂无新增收藏", Toast.LENGTH_SHORT).show()
                    else
                        QuestionActivity.startToday(mContext, subject, "collectionToday", today)
                }
            }
        })

        val allView = qtv_all
        allView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                //判断距离上次点击的时间
                if (currentTimeMillis - ViewClickTimer.getLastClickTime(allView) > 200L || allView is Checkable) {
                    //超过间隔时间就设置有效时间
                    ViewClickTimer.setLastClickTime(allView, currentTimeMillis)
                    if (totalCount == 0)
                        Toast.makeText(requireActivity(), "暂无收藏", Toast.LENGTH_SHORT).show()
                    else
                        QuestionActivity.startPractice(mContext, subject, "collectionAll", 2)
                }
            }
        })

        chapterAdapter = ChapterAdapter()
        chapterAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            val chapter = chapterAdapter.getItem(position)
            QuestionActivity.startChapter(mContext, subject, "collectionChapter", chapter.index, 2)
        }

        recycler_chapter.layoutManager = LinearLayoutManager(mContext)
        recycler_chapter.adapter = chapterAdapter

        // The adapter shows this 340 dp image whenever its list is empty, including after
        // confirmClearAll.
        ImageView(mContext)
            .apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        QMUIDisplayHelper.dp2px(mContext, 340)
                    )
                setImageResource(R.mipmap.ic_wrong_empty)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            .also {
                chapterAdapter.setEmptyView(it)
            }
    }

    /**
     * 确认清空所有收藏
     */
    fun confirmClearAll() {
        if (totalCount == 0) {
            Toast.makeText(requireActivity(), "暂无收藏", Toast.LENGTH_SHORT).show()
        } else
            QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("确定清空所有收藏？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    if (ClickUtils.isFastClick()) return@addAction
                    dialog.dismiss()
                    // The records are cleared first, and then the list and labels are reset
                    // locally instead of calling refreshCollectionData. That means the cached
                    // counts must also be set to zero, or the shortcuts would still open.
                    AnswerRecorder.clear(subject)
                    chapterAdapter.setList(arrayListOf())
                    qtv_today.text = "新增0题"
                    qtv_all.text = "新增0题"
                    todayCount = 0
                    totalCount = 0
                }
                .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there are no arguments, subject stays 1; if the bundle lacks the key, getInt returns
        // 0.
        arguments?.let {
            subject = it.getInt("subject")
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCollectionData()
    }

    private fun refreshCollectionData() {
        // Counts and labels are refreshed together so the click guards match the numbers on
        // screen.
        todayCount = AnswerRecorder.todayCount(subject, today)
        qtv_today.text = "新增${todayCount}题"
        totalCount = AnswerRecorder.collectedCount(subject)
        qtv_all.text = "新增${totalCount}题"
        chapterAdapter.setList(AnswerRecorder.chapters(subject))
    }

    /**
     * 工厂类，用于创建带参的Fragment
     */
    companion object Factory {
        /**
         * Use this instead of the constructor so onAttach can read the subject from the arguments.
         */
        fun newInstance(subject: Int) = CollectionFragment().apply {
            arguments = Bundle().apply {
                putInt("subject", subject)
            }
        }
    }
}
