/*
 * Builds the home page for the subject given by subjectType (1 here, open for subclasses), where
 * each tap opens a practice, exam, chapter or other activity and most taps first log a TalkingData
 * event. Taps on recycler items and on the tile listener classes all arrive at handleItemSelected
 * by position, while the banner and header views go through onClick. Taps that call showAdFor
 * record a code in pendingAction, and onPaySuccess later reads that code to pick the follow-up
 * screen, then clears it. Totals are read once in initViews and done counts on every resume, and
 * both are shown as "done/total" labels.
 */
package com.melrivel.motuoche.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.melrivel.motuoche.activity.AchievementActivity
import com.melrivel.motuoche.activity.ChapterActivity
import com.melrivel.motuoche.activity.ImitateActivity
import com.melrivel.motuoche.activity.QuestionActivity
import com.melrivel.motuoche.activity.QuestionTimeActivity
import com.melrivel.motuoche.activity.RealActivity
import com.melrivel.motuoche.activity.SpecialActivity
import com.melrivel.motuoche.activity.icon.IconTypeActivity
import com.melrivel.motuoche.ad.AdFragment
import com.melrivel.motuoche.adapter.SubjectExamAdapter
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.ClickUtils
import com.tendcloud.tenddata.TalkingDataSDK
import kotlinx.android.synthetic.main.frag_subject1.*
import tai.motorbike.driver.R

@SuppressLint("SetTextI18n")
open class Subject1Fragment : AdFragment(), View.OnClickListener {

    /**
     * Every activity started here and every AnswerRecorder call receives this value, and it also
     * decides vipPosition, so overriding it moves the whole page to another subject.
     */
    internal open val subjectType = 1
    // The VIP position of this page's subject: 科目一 is 1, 科目四 is 3.
    private val vipPosition get() = if (subjectType == 1) 1 else 3
    /**
     * Read once in initViews and reused by onResume; until initViews runs they stay 0, which would
     * give a label such as "35/0".
     */
    private var orderTotal = 0
    private var vipTotal = 0
    // 记录点击项，供 onPaySuccess 使用
    private var pendingAction = -1

    // 供外部点击监听器读取 mContext
    internal val hostContext: Context
        get() = mContext

    /**
     * Shared entry for recycler taps and the tile listeners, and internal so those listener
     * classes can call it. The position is stored in pendingAction before dispatch so that
     * onPaySuccess can act on it if a showAdFor flow follows. A position outside 0..7 only updates
     * pendingAction.
     */
    internal fun handleItemSelected(position: Int) {
        // This is a second debounce on top of the per-view timer in the listener classes, and a
        // rejected tap returns before pendingAction changes.
        if (ClickUtils.isFastClick()) return
        pendingAction = position
        when (position) {
            0 -> startSprintQuiz()
            1 -> {
                TalkingDataSDK.onEvent(mContext, "A00002", null, null)
                ImitateActivity.start(mContext, subjectType)
            }
            2 -> {
                TalkingDataSDK.onEvent(mContext, "A00050", null, null)
                // Position 2 opens no screen here; its screen comes from branch 2 of onPaySuccess.
                showAdFor(vipPosition)
            }
            3 -> {
                TalkingDataSDK.onEvent(mContext, "A00009", null, null)
                RealActivity.start(mContext, subjectType)
            }
            4 -> {
                TalkingDataSDK.onEvent(mContext, "A00007", null, null)
                IconTypeActivity.start(mContext, subjectType)
            }
            5 -> {
                TalkingDataSDK.onEvent(mContext, "A00004", null, null)
                ChapterActivity.start(mContext, subjectType)
            }
            6 -> {
                TalkingDataSDK.onEvent(mContext, "A00006", null, null)
                SpecialActivity.start(mContext, subjectType)
            }
            7 -> {
                TalkingDataSDK.onEvent(mContext, "A00008", null, null)
                AchievementActivity.start(mContext, subjectType)
            }
        }
    }

    private fun startSprintQuiz() {
        TalkingDataSDK.onEvent(mContext, "A00003", null, null)
        QuestionTimeActivity.start(mContext, subjectType, "sprint")
    }

    override fun initViews() {
        orderTotal = AnswerRecorder.getOrderTotal(subjectType)
        vipTotal = AnswerRecorder.getVipTotal(subjectType, 1)

        val adapter = SubjectExamAdapter()

        // The lambda's own adapter and view arguments are ignored, and only position is forwarded.
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemSelected(position)
        }
        recycler_subject.adapter = adapter

        iv_banner.setOnClickListener(this)
        ll_order.setOnClickListener(this)
        ll_vip.setOnClickListener(this)
        iv_2h.setOnClickListener(this)
        iv_jx.setOnClickListener(this)
        iv_exam.setOnClickListener(this)

        // Layout tiles map to positions out of order: item1→0, item2→2, item3→4, item4→6, item5→1,
        // item6→3, item7→5. Item8 starts WrongActivity without going through handleItemSelected,
        // and each listener drops repeat taps on its view within 200 ms.
        sub1_item1.setOnClickListener(ThrottledItemClick0(sub1_item1, 200, this))

        ic_sub1_item2.setOnClickListener(ThrottledItemClick2(ic_sub1_item2, 200, this))

        ic_sub1_item3.setOnClickListener(ThrottledItemClick4(ic_sub1_item3, 200, this))

        ic_sub1_item4.setOnClickListener(ThrottledItemClick6(ic_sub1_item4, 200, this))

        ic_sub1_item5.setOnClickListener(ThrottledItemClick1(ic_sub1_item5, 200, this))

        ic_sub1_item6.setOnClickListener(ThrottledItemClick3(ic_sub1_item6, 200, this))

        ic_sub1_item7.setOnClickListener(ThrottledItemClick5(ic_sub1_item7, 200, this))

        ic_sub1_item8.setOnClickListener(ThrottledWrongClick(ic_sub1_item8, 200, this))
    }

    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick()) return
        when {
            v === iv_banner -> {
                // The banner acts like recycler position 2, including the same analytics event.
                pendingAction = 2
                TalkingDataSDK.onEvent(mContext, "A00050", null, null)
                showAdFor(vipPosition)
            }
            v === ll_order -> {
                TalkingDataSDK.onEvent(mContext, "A00001", null, null)
                QuestionActivity.startPractice(mContext, subjectType)
            }
            v === ll_vip -> {
                // Code 8 has no recycler position; onPaySuccess turns it into practice with mode
                // 1, and no analytics event is sent for this tap.
                pendingAction = 8
                showAdFor(vipPosition)
            }
            // These act like position 0 but leave pendingAction as it was.
            v === iv_jx || v === iv_2h -> {
                startSprintQuiz()
            }
            v === iv_exam -> {
                TalkingDataSDK.onEvent(mContext, "A00009", null, null)
                // onPaySuccess has no branch for 3, so this only replaces any earlier pending
                // code.
                pendingAction = 3
                RealActivity.start(mContext, subjectType)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.frag_subject1

    override fun onResume() {
        super.onResume()
        // Done counts can change while the user is in other activities, so they are re-read on
        // every resume.
        tv_order_num.text =
            AnswerRecorder.getOrderDone(subjectType).toString() + "/" + orderTotal
        tv_vip_num.text = AnswerRecorder.getVipDone(subjectType, 1).toString() + "/" + vipTotal
    }

    /**
     * Acts on the last recorded code: 2 opens the "新规题" special set, 8 opens practice with mode 1,
     * and any other code opens nothing. The code is reset to -1 in every case, so a repeat call
     * without a new tap does nothing.
     */
    override fun onPaySuccess() {
        when (pendingAction) {
            2 -> {
                // Example: with subjectType 1, vipPosition is 1, so a user who is VIP for position
                // 1 gets mode 2 and everyone else gets mode 0.
                val qMode = if (UserManager.getInstance().isVip(vipPosition)) 2 else 0
                QuestionActivity.startQuestionType(mContext, subjectType, "Special", "新规题", qMode)
            }
            8 -> {
                QuestionActivity.startPractice(mContext, subjectType, mode = 1)
            }
        }
        pendingAction = -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
