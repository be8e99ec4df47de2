/*
 * Shows a list of questions as full-width pages that the user swipes through, answers or reviews,
 * and records which questions are collected. init() reads the launch extras, builds the layout
 * manager and adapter, and calls loadQuestions(), which picks a question list by type and may
 * restore a saved page index. The shared position field drives the previous and next buttons, the
 * "n/total" counter, the collection toggle and the menu dialog, and onPause() writes it back under
 * the same preference keys loadQuestions() reads. The second tab and the explanation action depend
 * on UserManager's VIP check at kLevel, and onVipActivated() undoes the restrictions once access
 * is granted.
 */
package com.melrivel.motuoche.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.QuestionAdapter
import com.melrivel.motuoche.adapter.QuestionMenuAdapter
import com.melrivel.motuoche.entity.Question
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.ClickUtils
import com.melrivel.motuoche.util.SharedPreferencesUtils
import com.melrivel.motuoche.util.ViewClickTimer
import com.melrivel.motuoche.view.QuestionVipDialog
import kotlinx.android.synthetic.main.activity_question.*
import kotlinx.android.synthetic.main.dialog_question_menu.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements QuestionAdapter.AnswerListener, so the adapter calls back into onNext,
 * onProgressChanged and onExplainClick while the user answers.
 */
@SuppressLint("SetTextI18n")
class QuestionActivity : AdActivity(), QuestionAdapter.AnswerListener {

    companion object {
        /**
         * type defaults to "order", which restores the last saved page; mode picks the starting
         * tab, where 0 is the first tab and 1 is the second.
         */
        fun startPractice(context: Context, subject: Int, type: String = "order", needVip: Int = 0, mode: Int = 0) {
            context.startActivity<QuestionActivity>("subject" to subject, "type" to type, "needVip" to needVip, "mode" to mode)
        }

        fun startChapter(context: Context, subject: Int, type: String, chapter: Int, needVip: Int = 0) {
            context.startActivity<QuestionActivity>("subject" to subject, "type" to type, "chapter" to chapter, "needVip" to needVip)
        }

        /**
         * needVip is always 2 here, so the day-based lists and their saved-position keys never
         * share values with callers that pass 0 or 1.
         */
        fun startToday(context: Context, subject: Int, type: String, today: String) {
            context.startActivity<QuestionActivity>("subject" to subject, "type" to type, "today" to today,"needVip" to 2)
        }

        fun startQuestionType(context: Context, subject: Int, type: String, questionType: String, needVip: Int) {
            context.startActivity<QuestionActivity>(
                "subject" to subject,
                "type" to type,
                "questionType" to questionType,
                "needVip" to needVip
            )
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * Formats the collection date as an eight-digit year-month-day string, which is passed to
     * AnswerRecorder.updateCollection.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private lateinit var spUtils: SharedPreferencesUtils
    private var mode: Int = 0
    private var needVip: Int = 0

    /**
     * Passed to the adapter's restoreResults. It stays true unless loadQuestions() takes the
     * "Special", "order" or "chapter" branch.
     */
    private var skipRestore = true
    /**
     * Index of the current page. Every button, counter and scroll reads it, and it must stay
     * inside 0 until adapter.itemCount before adapter.getItem(position) is called.
     */
    private var position = 0
    private lateinit var adapter: QuestionAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var menuDialog: Dialog
    /**
     * Tells scrollToCurrentPosition how to move: 0 means do not scroll (the list is already
     * there), 1 means a smooth scroll and 2 means an instant jump.
     */
    private var scrollMode = 0

    private var chapter = 1

    private var today = "19000101"

    private var questionType = "新规题"

    private var subject = 1

    /**
     * VIP level passed to isVip and showAdFor: 1 for subject 1, and 3 for any other subject.
     */
    private val kLevel: Int
        get() = if (subject == 1) 1 else 3

    // 题目来源类型，决定加载哪些题目
    private var type = "order"
    override fun init() {
        intent.apply {
            // The qualifier is needed because inside intent.apply a bare type would resolve to
            // Intent's own type property. Each missing extra keeps the field's default.
            this@QuestionActivity.type = getStringExtra("type") ?: this@QuestionActivity.type
            today = getStringExtra("today") ?: today
            mode = getIntExtra("mode", mode)
            chapter = getIntExtra("chapter", chapter)
            subject = getIntExtra("subject", subject)
            needVip = getIntExtra("needVip",needVip)
            questionType = getStringExtra("questionType") ?: questionType
        }
        topBar.addLeftBackImageButton().apply {
            setColorFilter(Color.BLACK)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val now = System.currentTimeMillis()
                    // Ignores a second tap within 200 ms of the last one recorded for this view. A
                    // Checkable view is never debounced. The same pattern guards every click
                    // listener below.
                    if (now - ViewClickTimer.getLastClickTime(this@apply) > 200L || this@apply is Checkable) {
                        ViewClickTimer.setLastClickTime(this@apply, now)
                        finish()
                    }
                }
            })
        }
        stl_title.setTabData(arrayOf("答题模式", "背题模式"))
        stl_title.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The second tab needs VIP at kLevel. Without it, the tab is switched back to 0
                // and onExplainClick() is offered instead, so the adapter never enters that mode.
                if (position == 1) {
                    if (UserManager.getInstance().isVip(kLevel)) {
                        adapter.setMode(position)
                    } else {
                        stl_title.currentTab = 0
                        onExplainClick()
                    }
                } else {
                    adapter.setMode(position)
                }
            }

            override fun onTabReselect(position: Int) {}
        })
        tv_vip.run {
            clearAnimation()
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.scale_btn))
        }
        // Must run before the adapter is built: it creates spUtils, which loadQuestions() and
        // setCorrectRemove read below.
        initGuidance()
        initLayoutManager()
        // The layout manager and adapter are attached before the list is filled, so the first
        // setList already lays out through the pager setup.
        adapter = QuestionAdapter(subject, this).also {
            recycler_question.run {
                layoutManager = this@QuestionActivity.layoutManager
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                adapter = it
                // Snaps each fling to exactly one question page.
                PagerSnapHelper().attachToRecyclerView(this)
            }
            // loadQuestions() runs first and may change skipRestore and position as side effects,
            // so restoreResults sees the value chosen for this type.
            it.setList(loadQuestions()).also { _ ->
                it.restoreResults(skipRestore)
                onProgressChanged(it.getCorrectCount(), it.getWrongCount())
            }
            // Reads the "correctRemove" preference (default false) and passes it to the adapter.
            it.setCorrectRemove(spUtils.getBoolean("correctRemove", false))
        }
        recycler_question.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // After any scroll settles, the fully visible page becomes position. With
                // scrollMode 0, scrollToCurrentPosition only refreshes the controls and does not
                // scroll again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.findFirstCompletelyVisibleItemPosition().let {
                        if (it in 0 until adapter.itemCount) {
                            scrollMode = 0
                            position = it
                            scrollToCurrentPosition()
                        }
                    }
                }
            }
        })
        //判断adapter是否有数据，如果没有，提示请联系客服并finish，有数据则按照初始位置确定显示
        if (adapter.itemCount == 0) {
            // With no questions there is nothing to show. The dialog's only action closes the
            // screen, and updateControlState below disables both arrows because position is out of
            // range.
            QMUIDialog.MessageDialogBuilder(mContext).run {
                setMessage("获取题目失败，请联系客服！")
                addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                show()
            }
        }
        // Position 0 is already on screen, and a restored index beyond the list is ignored.
        if (position in 1 until adapter.itemCount) {
            recycler_question.scrollToPosition(position)
        }
        updateControlState()
        //设置切换题目
        iv_pre.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - ViewClickTimer.getLastClickTime(iv_pre) > 200L || iv_pre is Checkable) {
                    ViewClickTimer.setLastClickTime(iv_pre, now)
                    // At index 0 nothing scrolls, but the controls are still refreshed.
                    if (position > 0) {
                        position--
                        recycler_question.smoothScrollToPosition(position)
                    }
                    updateControlState()
                }
            }
        })
        iv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - ViewClickTimer.getLastClickTime(iv_next) > 200L || iv_next is Checkable) {
                    ViewClickTimer.setLastClickTime(iv_next, now)
                    // On the last index nothing scrolls. For example, with 20 items, position 19
                    // is the last.
                    if (position < adapter.itemCount - 1) {
                        position++
                        recycler_question.smoothScrollToPosition(position)
                    }
                    updateControlState()
                }
            }
        })
        qtv_menu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - ViewClickTimer.getLastClickTime(qtv_menu) > 200L || qtv_menu is Checkable) {
                    ViewClickTimer.setLastClickTime(qtv_menu, now)
                    showMenuDialog()
                }
            }
        })
        qib_collection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - ViewClickTimer.getLastClickTime(qib_collection) > 200L || qib_collection is Checkable) {
                    ViewClickTimer.setLastClickTime(qib_collection, now)
                    // Selecting records "1" with today's date. Deselecting records "0" with an
                    // empty date for the current question.
                    qib_collection.isSelected = !qib_collection.isSelected
                    val date: String
                    val isCollect: String
                    if (qib_collection.isSelected) {
                        isCollect="1"
                        date = dateFormat.format(Calendar.getInstance().time)
                    } else {
                        isCollect="0"
                        date = ""
                    }
                    AnswerRecorder.updateCollection(adapter.getItem(position).questionId, isCollect, date)
                }
            }
        })
        // setMode is called directly so the adapter matches the starting tab chosen by the mode
        // extra.
        stl_title.currentTab = mode
        adapter.setMode(mode)
    }

    override fun onPause() {
        super.onPause()
        // Only these three types remember their page. For example, "order" with subject 1 and
        // needVip 0 writes "order10", and "chapter" with chapter 3 writes "chapter130". Other
        // types start from the top each time.
        when (type) {
            "Special" -> {  //记住退出时所做题目的位置
                spUtils.putInt("$type$subject$needVip${questionType.hashCode()}", position)
            }

            "order" -> {
                spUtils.putInt("$type$subject$needVip", position)
            }

            "chapter" -> {
                spUtils.putInt("$type$subject$chapter$needVip", position)
            }
        }
    }

    private fun initGuidance() {
        // Creates spUtils. Everything else in the screen reads preferences through it, so this
        // must run before any of them.
        spUtils = SharedPreferencesUtils(mContext, "QuestionConfig")
        val builder = d.a.a.a.a.a(this)
        builder.c("guide1")
        val guide = com.app.hubert.guide.model.a.j()
        guide.k(R.layout.guide_qs1)
        builder.a(guide)
        // When callback a runs, the overlay views are shown unless "Guidance_iKnow" was stored
        // earlier, in which case hideGuidance() runs directly.
        builder.d(object : d.a.a.a.b.b {
            override fun a(controller: com.app.hubert.guide.core.b?) {
                if (spUtils.getBoolean("Guidance_iKnow", false)) {
                    hideGuidance()
                } else {
                    v_guidance_mask1.visibility = View.VISIBLE
                    v_guidance_mask2.visibility = View.VISIBLE
                    v_guidance_mask3.visibility = View.VISIBLE
                    iv_guidance1.visibility = View.VISIBLE
                    iv_guidance2.visibility = View.VISIBLE
                    iv_guidance3.visibility = View.VISIBLE
                    iv_guidance3i.visibility = View.VISIBLE
                    iv_guidance4.visibility = View.VISIBLE
                    iv_guidance4i.visibility = View.VISIBLE
                }
            }

            override fun b(controller: com.app.hubert.guide.core.b?) {

            }
        })
        builder.e()
        // Hides all overlay views right after the builder call. They become visible only through
        // callback a above.
        v_guidance_mask1.visibility = View.GONE
        v_guidance_mask2.visibility = View.GONE
        v_guidance_mask3.visibility = View.GONE
        iv_guidance1.visibility = View.GONE
        iv_guidance2.visibility = View.GONE
        iv_guidance3.visibility = View.GONE
        iv_guidance3i.visibility = View.GONE
        iv_guidance4.visibility = View.GONE
        iv_guidance4i.visibility = View.GONE
        iv_guidance2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - ViewClickTimer.getLastClickTime(iv_guidance2) > 200L || iv_guidance2 is Checkable) {
                    ViewClickTimer.setLastClickTime(iv_guidance2, now)
                    // Stores the flag so later visits take the hideGuidance() path in callback a.
                    spUtils.putBoolean("Guidance_iKnow", true)
                    hideGuidance()
                }
            }
        })
    }

    private fun hideGuidance() {
        v_guidance_mask1.visibility = View.GONE
        v_guidance_mask2.visibility = View.GONE
        v_guidance_mask3.visibility = View.GONE
        iv_guidance1.visibility = View.GONE
        iv_guidance2.visibility = View.GONE
        iv_guidance3.visibility = View.GONE
        iv_guidance3i.visibility = View.GONE
        iv_guidance4.visibility = View.GONE
        iv_guidance4i.visibility = View.GONE
        // Only in the first mode, and only for users without VIP: shows QuestionVipDialog, copies
        // its msg into tv_tip and anchors the list below tv_tip. onVipActivated reverses this by
        // anchoring to topBar again.
        if (mode == 0) {
            if (!UserManager.getInstance().isVip(kLevel)) {
                val dialog = QuestionVipDialog(mContext, subject)
                // Accepting in the dialog leads to the same showAdFor(kLevel) path as a failed tab
                // switch.
                dialog.setListener { onExplainClick() }
                dialog.show()
                tv_tip.visibility = View.VISIBLE
                tv_tip.isSelected = true
                tv_tip.text = dialog.msg
                (recycler_question.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = R.id.tv_tip
                    recycler_question.layoutParams = this
                }
            }
        }
    }

    /**
     * Hides the tip and restores the list's top anchor. For example, position 7 refreshes items 4
     * to 9, while position 1 refreshes items 0 to 5.
     */
    override fun onVipActivated() {
        tv_tip.visibility = View.GONE
        (recycler_question.layoutParams as ConstraintLayout.LayoutParams).apply {
            topToBottom = R.id.topBar
            recycler_question.layoutParams = this
        }
        when {
            // Refreshes six pages around the current one so already bound pages redraw with VIP
            // content.
            position < 3 -> adapter.notifyItemRangeChanged(0, 6)
            else -> adapter.notifyItemRangeChanged(position - 3, 6)
        }
    }

    override fun onPaySuccess() {
        super.onPaySuccess()
        onVipActivated()
    }

    override fun onExplainClick() {
        // Every VIP prompt on this screen ends here, passing the subject's kLevel.
        showAdFor(kLevel)
    }

    /**
     * Called by the adapter after an answer. It smooth-scrolls to the next question and does
     * nothing on the last one.
     */
    override fun onNext() {
        if (position < adapter.itemCount - 1) {
            scrollMode = 1
            position++
            scrollToCurrentPosition()
        }
    }

    override fun onProgressChanged(correct: Int, wrong: Int) {
        // These labels also act as the source for the menu dialog's counts when it is shown.
        tv_correct_count.text = correct.toString()
        tv_wrong_count.text = wrong.toString()
    }

    /**
     *负责进行初始化操作
     */
    private fun initLayoutManager() {
        // Each smooth scroll uses the duration the base class computes for 2000 pixels, whatever
        // the real distance is. This gives the same animation time for a one-page or a multi-page
        // jump.
        val smoothScroller = object : LinearSmoothScroller(mContext) {
            override fun calculateTimeForScrolling(dx: Int): Int {
                return super.calculateTimeForScrolling(2000)
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@QuestionActivity.layoutManager.computeScrollVectorForPosition(targetPosition)
            }
        }
        // Routes every smoothScrollToPosition call, from the arrows, onNext and scrollMode 1,
        // through the fixed-duration scroller above. The scroller reads this same field for its
        // direction vector.
        layoutManager = object : LinearLayoutManager(mContext) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * Picks the question source by type, and any unknown type falls back to the ordered list. Only
     * the branches that set skipRestore to false also restore position.
     */
    private fun loadQuestions(): ArrayList<Question> {
        return when (type) {
            "wrongAll" -> AnswerRecorder.getWrongAll(subject, needVip)
            "random" -> AnswerRecorder.getRandomQuestions(subject, needVip)
            "collectionAll" -> AnswerRecorder.getCollectionAll(subject, needVip)
            "wrongChapter" -> AnswerRecorder.getWrongByChapter(subject, chapter, needVip)
            "Special" -> {
                skipRestore = false
                // The key matches the one onPause builds for "Special", including
                // questionType.hashCode(), so each question type has its own saved page.
                if (questionType !in arrayOf("已做题", "未做题")) {
                    // Must stay the same key onPause writes for "Special". The "已做题" and "未做题"
                    // lists always start at 0.
                    position = spUtils.getInt("$type$subject$needVip${questionType.hashCode()}", 0)
                }
                AnswerRecorder.getByQuestionType(subject, questionType, needVip)
            }

            "order" -> {
                skipRestore = false
                // Same key as onPause.
                position = spUtils.getInt("$type$subject$needVip", 0)
                AnswerRecorder.getOrderQuestions(subject, needVip)
            }

            "wrongToday" -> AnswerRecorder.getWrongByDay(subject, today, needVip)
            "chapter" -> {
                skipRestore = false
                // Same key as onPause.
                position = spUtils.getInt("$type$subject$chapter$needVip", 0)
                AnswerRecorder.getChapterQuestions(subject, chapter, needVip)
            }

            "collectionToday" -> AnswerRecorder.getCollectionByDay(subject, today, needVip)
            "collectionChapter" -> AnswerRecorder.getCollectionByChapter(subject, chapter, needVip)
            else -> AnswerRecorder.getOrderQuestions(subject, needVip)
        }
    }

    private fun scrollToCurrentPosition() {
        when (scrollMode) {
            // scrollMode 0 does not scroll here, because the list already settled on position.
            // Only the controls are refreshed.
            1 -> recycler_question.smoothScrollToPosition(position)
            2 -> recycler_question.scrollToPosition(position)
        }
        updateControlState()
    }

    private fun updateControlState() {
        // Guards adapter.getItem below, for example when the list is empty or a restored index is
        // past its end.
        if (position !in 0 until adapter.itemCount) {
            iv_pre.isEnabled = false
            iv_next.isEnabled = false
            return
        }
        // For example, with position 0 of 20, the previous arrow is off, the next arrow is on, and
        // the counter reads "1/20". With position 19, the next arrow is off.
        iv_pre.isEnabled = position in 1 until adapter.itemCount
        iv_next.isEnabled = position in 0 until adapter.itemCount - 1
        // One-based counter.
        qtv_menu.text = "${position + 1}/" + adapter.itemCount
        qib_collection.isSelected =
            AnswerRecorder.isCollected(adapter.getItem(position).questionId)
    }

    private fun showMenuDialog() {
        // The dialog is built once and reused. Later taps only show it again, and its fields are
        // refreshed in the show listener.
        if (this::menuDialog.isInitialized) {
            if (!menuDialog.isShowing) menuDialog.show()
            return
        }
        menuDialog = Dialog(mContext, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_question_menu)
            tv_menu1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val now = System.currentTimeMillis()
                    if (now - ViewClickTimer.getLastClickTime(tv_menu1) > 200L || tv_menu1 is Checkable) {
                        ViewClickTimer.setLastClickTime(tv_menu1, now)
                        dismiss()
                    }
                }
            })
            iv_collection1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val now = System.currentTimeMillis()
                    if (now - ViewClickTimer.getLastClickTime(iv_collection1) > 200L || iv_collection1 is Checkable) {
                        ViewClickTimer.setLastClickTime(iv_collection1, now)
                        // Reuses the main collection button's handler, then mirrors its new state
                        // in the dialog.
                        this@QuestionActivity.qib_collection.performClick()
                        iv_collection1.isSelected = this@QuestionActivity.qib_collection.isSelected
                    }
                }
            })
            val answerAdapter = QuestionMenuAdapter()
            answerAdapter.setOnItemClickListener { _, _, index ->
                if (ClickUtils.isFastClick()) return@setOnItemClickListener
                dismiss()
                scrollMode = 2
                position = index
                scrollToCurrentPosition()
            }
            // Shows question numbers in a grid of 7 columns.
            recycler_menu1.layoutManager = GridLayoutManager(mContext, 7)
            (recycler_menu1.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_menu1.adapter = answerAdapter
            // Filled once with the item count at first creation, because the list itself does not
            // change while the screen is open.
            answerAdapter.fillNumbers(adapter.itemCount)
            // Runs on every show, so counts, counter, collection state and answer marks reflect
            // the latest answers before the grid scrolls to the current question.
            setOnShowListener {
                tv_correct_count1.text = this@QuestionActivity.tv_correct_count.text
                tv_wrong_count1.text = this@QuestionActivity.tv_wrong_count.text
                tv_menu1.text = this@QuestionActivity.qtv_menu.text
                iv_collection1.isSelected = this@QuestionActivity.qib_collection.isSelected
                answerAdapter.setAnswers(
                    position,
                    adapter.correctIndexes,
                    adapter.wrongIndexes
                )
                recycler_menu1.scrollToPosition(position)
            }
            window?.setWindowAnimations(R.style.DialogAnimBottom)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window?.setGravity(Gravity.BOTTOM)
            show()
        }
    }
}
