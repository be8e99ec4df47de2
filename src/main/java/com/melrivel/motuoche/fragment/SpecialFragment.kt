/*
 * Offers practice by question type for one subject. The type grid, the done and not-done counters
 * and three difficulty buttons all write a type name into selectedType. On free pages, startQuiz
 * then launches QuestionActivity at once; on VIP pages, the choice first goes to showAdFor, and
 * onVipActivated or onPaySuccess later call startQuiz with the stored type. startQuiz clears
 * selectedType and sets needRefresh, so onResume recounts progress and rebinds the grid.
 * updateVipTip shows the VIP dialog at most once per instance.
 */
package com.melrivel.motuoche.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrivel.motuoche.activity.QuestionActivity
import com.melrivel.motuoche.ad.AdFragment
import com.melrivel.motuoche.adapter.SpecialAdapter
import com.melrivel.motuoche.base.BaseFragment
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.ClickUtils
import com.melrivel.motuoche.view.QuestionVipDialog
import kotlinx.android.synthetic.main.fragment_special.*
import tai.motorbike.driver.R

@SuppressLint("SetTextI18n")
class SpecialFragment : AdFragment(), View.OnClickListener {
    private lateinit var mAdapter: SpecialAdapter
    private var subject = 1
    /**
     * These counts are cached by updateProgressCounts; onClick reads them to refuse opening an
     * empty done or not-done set.
     */
    private var doneCount: Int = 0
    private var notDoneCount: Int = 0
    private var needRefresh: Boolean = false
    private val questionTypes: ArrayList<String> = arrayListOf(
        "新规题", "易错题", "文字题", "图片题", "正确题", "错误题", "判断题", "单选题"
    )
    private var selectedType = ""
    private var needVip = 0
    /**
     * Set when the VIP dialog is first shown, so later updateVipTip calls skip it.
     */
    private var vipTipShown = false

    private fun onQuestionTypeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (ClickUtils.isFastClick()) {
            return
        }

        selectedType = mAdapter.getItem(position)
        // On VIP pages, the chosen type stays in selectedType, so a later startQuiz, as from
        // onVipActivated or onPaySuccess, can use it.
        if (needVip == 1) {
            showAdFor(getQuestionMode())
        } else {
            startQuiz()
        }
    }

    private fun updateProgressCounts() {
        // For example, 100 questions with 30 done gives notDoneCount 70 and the labels 30题 and
        // 70题.
        val totalQuestions = AnswerRecorder.getTotalCount(subject, needVip)
        doneCount = AnswerRecorder.getDoneCount(subject, needVip)
        notDoneCount = totalQuestions - doneCount
        tv_done.text = "${doneCount}题"
        tv_not_done.text = "${notDoneCount}题"
    }

    private fun startQuiz() {
        tv_tip.visibility = View.GONE
        // An empty selection means nothing is pending, so a repeated call after a launch does
        // nothing.
        if (selectedType.isEmpty()) {
            return
        }

        needRefresh = true
        QuestionActivity.startQuestionType(
            mContext, subject, "Special", selectedType, needVip
        )
        // Cleared after launch so that the stored type starts only one quiz.
        selectedType = ""
    }

    private fun getQuestionMode(): Int {
        // Subject 1 maps to mode 1, and every other subject, such as 4, maps to mode 3; this mode
        // drives both the VIP check and showAdFor.
        return if (subject == 1) 1 else 3
    }

    override fun onVipActivated() {
        startQuiz()
    }

    override fun initViews() {
        // Subject 4 gets an extra multiple-choice type, once per instance, as the view may be
        // created again.
        if (subject == 4 && !questionTypes.contains("多选题")) {
            questionTypes.add("多选题")
        }
        updateProgressCounts()
        ll_done.setOnClickListener(this)
        ll_not_done.setOnClickListener(this)
        qtv_easily.setOnClickListener(this)
        qtv_simple.setOnClickListener(this)
        qtv_moderate.setOnClickListener(this)
        mAdapter = SpecialAdapter(subject, needVip, questionTypes)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onQuestionTypeClick(adapter, view, position)
        }
        recycler_special.layoutManager = GridLayoutManager(mContext, 2)
        recycler_special.adapter = mAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because Bundle.getInt yields 0 for a missing key, subject keeps its default of 1 only
        // when no arguments bundle exists.
        needVip = arguments?.getInt("needVip") ?: needVip
        subject = arguments?.getInt("subject") ?: subject
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }

        // Each view maps to a type name. The done and not-done rows yield an empty string, with a
        // toast, when their count is 0, and that empty value stops the handler below.
        selectedType = when (view) {
            ll_done -> {
                if (doneCount == 0) {
                    Toast.makeText(requireActivity(), "暂无已做题", Toast.LENGTH_SHORT).show()
                    ""
                } else {
                    "已做题"
                }
            }

            ll_not_done -> {
                if (notDoneCount == 0) {
                    Toast.makeText(requireActivity(), "暂无未做题", Toast.LENGTH_SHORT).show()
                    ""
                } else {
                    "未做题"
                }
            }

            qtv_easily -> {
                "容易题"
            }

            qtv_simple -> {
                "简单题"
            }

            qtv_moderate -> {
                "一般题"
            }

            else -> {
                ""
            }
        }

        if (selectedType.isEmpty()) {
            return
        }

        if (needVip == 1) {
            showAdFor(getQuestionMode())
        } else {
            startQuiz()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            updateProgressCounts()
            // Counts are reloaded first, then every row from 0 to itemCount is rebound.
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
        }
    }

    override fun updateVipTip() {
        if (UserManager.getInstance().isVip(getQuestionMode())) {
            tv_tip.visibility = View.GONE
        } else {
            // Without access, the dialog appears only on VIP pages; on free pages the tip stays
            // hidden.
            if (needVip == 1) {
                if (!vipTipShown) {
                    vipTipShown = true
                    val dialog = QuestionVipDialog(mContext, subject)
                    // The dialog's listener starts the same ad/VIP flow as a tapped type, using
                    // the mode from getQuestionMode.
                    dialog.setListener {
                        showAdFor(getQuestionMode())
                    }
                    dialog.show()
                    tv_tip.visibility = View.VISIBLE
                    tv_tip.isSelected = true
                    tv_tip.text = dialog.getMsg()
                }
            } else {
                tv_tip.visibility = View.GONE
            }
        }
    }

    override fun onPaySuccess() {
        startQuiz()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_special
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** The VIP dialog's positive button (SpecialFragmentVipListener): the ad/VIP flow. */
        @JvmStatic
        fun startPracticeFromOutside(fragment: SpecialFragment) = fragment.showAdFor(fragment.getQuestionMode())

        fun newInstance(subject: Int, needVip: Int): BaseFragment {
            val fragment = SpecialFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt("subject", subject)
            fragment.arguments?.putInt("needVip", needVip)
            return fragment
        }
    }
}
