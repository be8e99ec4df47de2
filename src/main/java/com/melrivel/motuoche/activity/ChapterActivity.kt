/*
 * Lists practice chapters for one subject and opens a chapter's questions when a row is tapped.
 * init checks VIP status for the subject's question mode. A VIP user goes straight to
 * onVipActivated. Anyone else gets a QuestionVipDialog, whose listener asks for an ad, plus a tip
 * line and a chapter list loaded without a needVip argument. onPaySuccess and onVipActivated later
 * replace that list with one counted using needVip = 2.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.ChapterAdapter
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.ClickUtils
import com.melrivel.motuoche.util.lastClickTime
import com.melrivel.motuoche.view.QuestionVipDialog
import kotlinx.android.synthetic.main.activity_chapter.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * 章节练习界面
 */
class ChapterActivity : AdActivity() {
    private var subject: Int = 1
    // The needVip the rows were counted with; a tap opens the chapter with the same one.
    private var needVip = 0

    private lateinit var mAdapter: ChapterAdapter

    override fun getLayoutId(): Int = R.layout.activity_chapter

    /**
     * Subject 1 maps to mode 1, and any other value, such as 4, maps to mode 3. The same mode
     * feeds both the VIP check and showAdFor.
     */
    private fun getQuestionMode(): Int = if (subject == 1) {
        1
    } else {
        3
    }

    override fun init() {
        topBar.setTitle("章节练习")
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

        mAdapter = ChapterAdapter()
        mAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            // Passes the current needVip, so it is 0 before activation and 2 after it, matching
            // how the tapped row was counted.
            QuestionActivity.startChapter(mContext, subject, "chapter", mAdapter.getItem(position).index, needVip)
        }
        recycler_chapter.layoutManager = LinearLayoutManager(mContext)
        recycler_chapter.adapter = mAdapter

        if (UserManager.getInstance().isVip(getQuestionMode())) {
            onVipActivated()
        } else {
            val vipDialog = QuestionVipDialog(mContext, subject)
            vipDialog.setListener {
                // showAdFor comes from AdActivity. The list is only rebuilt if that base class
                // later calls onVipActivated or onPaySuccess.
                showAdFor(getQuestionMode())
            }
            vipDialog.show()
            tv_tip.isSelected = true
            // The tip shows the same message as the dialog.
            tv_tip.text = vipDialog.msg
            mAdapter.setList(AnswerRecorder.getChapters(subject))
        }
        println("mAdapter.itemCount=${mAdapter.itemCount}")
    }

    override fun onPaySuccess() {
        onVipActivated()
    }

    /**
     * This can run after init has already filled the list, and then it hides the tip and swaps the
     * rows in place.
     */
    override fun onVipActivated() {
        tv_tip.visibility = View.GONE
        needVip = 2
        mAdapter.setList(AnswerRecorder.getChapters(subject, needVip))
    }

    companion object {
        fun start(context: Context, subject: Int) {
            context.startActivity<ChapterActivity>("subject" to subject)
        }
    }
}
