/*
 * Binds each Question to a quiz card: the question text with a coloured type tag, an optional
 * image that opens full screen, up to four option rows, and an answer and explanation panel. When
 * mode is 0 the user answers. Question types other than 2 are graded on one tap. Type 2 collects
 * ticks as a running sum in pendingCodeSums until the confirm button grades them. Grading sets
 * item.yourAnswer, adds the bound position to correctIndexes or wrongIndexes, saves through
 * AnswerRecorder and reports the counts to AnswerListener. Any other mode shows the right answer
 * read-only.
 */
package com.melrivel.motuoche.adapter

import android.app.Dialog
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.motuoche.entity.Question
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.AnswerRecorder
import com.melrivel.motuoche.util.AnswerCodes
import com.melrivel.motuoche.util.ViewClickTimer
import com.melrivel.motuoche.util.oss.OssClient
import com.melrivel.motuoche.view.OptionTypeSpan
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import tai.motorbike.driver.R

// 防止快速重复点击：距上次点击超过 time 毫秒（或为可勾选控件）才响应
private inline fun <T : View> T.click(time: Long = 200, crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // ViewClickTimer stores the time for each view, so every view is debounced on its own. A
        // tap that is rejected does not update the stored time. Checkable views skip the time
        // check, so no toggle is ever dropped. For example, with time 200, a tap 150 ms after the
        // last accepted one is ignored, and a tap 250 ms after it runs block.
        if (currentTimeMillis - ViewClickTimer.getLastClickTime(this) > time || this is Checkable) {
            ViewClickTimer.setLastClickTime(this, currentTimeMillis)
            block(this)
        }
    }
}

/**
 * listType only chooses which VIP level bindExplain checks: 1 when listType is 1, and 3 for any
 * other value.
 */
class QuestionAdapter(
    private val listType: Int,
    private val listener: AnswerListener
) : BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_question, null) {

    /**
     * typeLabels and typeColors are parallel arrays, both indexed by item.optionType.
     */
    private val typeLabels = arrayOf("判断", "单选", "多选")
    private val typeColors = arrayOf(
        Color.parseColor("#EB9647"),
        Color.parseColor("#4793EB"),
        Color.parseColor("#EB5B47")
    )

    /**
     * Loaded on the first convert call. bindExplain reads it, and every path into bindExplain runs
     * after convert.
     */
    private lateinit var scaleAnim: Animation
    /**
     * 0 means answering. Any other value disables all options and highlights only the right
     * answer.
     */
    private var mode = 0
    /**
     * Only passed through to AnswerRecorder.saveAnswer with each graded answer. It has no effect
     * on display.
     */
    private var correctRemove = false
    /**
     * Like correctRemove, this is only forwarded to saveAnswer. The setter ignores writes that
     * leave the value unchanged.
     */
    var isPracticeMode = false
        set(value) {
            if (field != value) field = value
        }
    private val unselectedColor = Color.parseColor("#A3A3A3")
    private val correctColor = Color.parseColor("#4793EB")
    private val wrongColor = Color.parseColor("#FF4444")

    /**
     * Both sets hold adapter positions and are never cleared here. Because they are sets, adding
     * the same position again changes nothing.
     */
    val wrongIndexes = HashSet<Int>()
    val correctIndexes = HashSet<Int>()

    fun getCorrectCount() = correctIndexes.size
    fun getWrongCount() = wrongIndexes.size

    /**
     * Maps a position to the sum of codeValues for the options ticked on an unanswered
     * multi-select question. Ticking A and then C stores codeValues[0] + codeValues[2]. Unticking
     * A afterwards leaves codeValues[2]. The sum is looked up as a string in AnswerCodes.codeMap,
     * so each combination of options must give a distinct key.
     */
    private val pendingCodeSums = HashMap<Int, Int>()
    /**
     * Produces the eight-digit day stamp saved with each wrong answer.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Only affects later saves. Rows already shown are not rebound.
     */
    fun setCorrectRemove(correctRemove: Boolean) {
        if (this.correctRemove != correctRemove) this.correctRemove = correctRemove
    }

    /**
     * notifyItemRangeChanged reruns convert for every row, so the options and the explanation
     * panel switch together. The early return avoids a full rebind when the mode is unchanged.
     */
    fun setMode(mode: Int) {
        if (this.mode == mode) return
        this.mode = mode
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * When skipRestore is true, nothing is restored. Otherwise the result sets are rebuilt from each
     * question's done and wrong flags, keyed by list index.
     */
    fun restoreResults(skipRestore: Boolean) {
        if (skipRestore) return
        // For example, a question at index 3 with done 1 and wrong 0 adds 3 to correctIndexes. A
        // question with done 0 is skipped, whatever its wrong flag is.
        data.forEachIndexed { index, question ->
            if (question.done == 1) {
                if (question.wrong == 0) {
                    correctIndexes.add(index)
                } else {
                    wrongIndexes.add(index)
                }
            }
        }
    }

    /**
     * The order matters. bindOptions may show the confirm button, and bindExplain then hides it
     * when the explanation panel is visible.
     */
    override fun convert(helper: BaseViewHolder, item: Question) {
        if (!::scaleAnim.isInitialized) {
            scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scale_btn)
        }
        bindQuestion(helper, item)
        bindOptions(helper, item)
        bindExplain(helper, item)
    }

    private fun bindQuestion(helper: BaseViewHolder, item: Question) {
        val tvQuestion = helper.getView<TextView>(R.id.tv_question)
        // optionType indexes typeLabels and typeColors, so it must be 0, 1 or 2.
        val ssbType = SpannableStringBuilder().append(typeLabels[item.optionType]).append(" ")
            .append(item.question)
        // Both spans end at 2 because every typeLabels entry is two characters.
        ssbType.setSpan(OptionTypeSpan(typeColors[item.optionType]), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The tag text is drawn at 12sp, converted to pixels for this display.
        ssbType.setSpan(AbsoluteSizeSpan(QMUIDisplayHelper.sp2px(context, 12)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvQuestion.text = ssbType

        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        if (item.imgId.isNullOrEmpty()) {
            ivIcon.visibility = View.GONE
            // A no-op listener replaces any preview listener left on a recycled view from an
            // earlier item that had an image.
            ivIcon.click { }
        } else {
            ivIcon.visibility = View.VISIBLE
            // The image key is inserted into a fixed storage path. If loading fails, the error
            // drawable is shown instead.
            val url = OssClient.getInstance()
                .getUrl("video/motorcycle/img/quesion/${item.imgId}.png")
            Glide.with(context)
                .load(url)
                .error(R.mipmap.ic_img_error)
                .into(ivIcon)
            //显示大图
            ivIcon.click {
                // Each tap builds a new full-screen dialog. Tapping the large image dismisses it.
                val dialog = Dialog(context, R.style.CustomDialog)
                dialog.setContentView(R.layout.dialog_question_img)
                Glide.with(context)
                    .load(url)
                    .error(R.mipmap.ic_img_error)
                    .into(dialog.findViewById<ImageView>(com.melrivel.motuoche.R.id.iv_icon_big))
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                dialog.findViewById<ImageView>(com.melrivel.motuoche.R.id.iv_icon_big)
                    .click { dialog.dismiss() }

                dialog.show()
            }
        }
    }

    private fun bindOptions(helper: BaseViewHolder, item: Question) {
        val llOptions = arrayOf(
            helper.getView<LinearLayout>(R.id.ll_optionA),
            helper.getView<LinearLayout>(R.id.ll_optionB),
            helper.getView<LinearLayout>(R.id.ll_optionC),
            helper.getView<LinearLayout>(R.id.ll_optionD)
        )
        val tvLabels = arrayOf(
            helper.getView<TextView>(R.id.tv_optionA),
            helper.getView<TextView>(R.id.tv_optionB),
            helper.getView<TextView>(R.id.tv_optionC),
            helper.getView<TextView>(R.id.tv_optionD)
        )
        val tvContents = arrayOf(
            helper.getView<TextView>(R.id.tv_optionA_content),
            helper.getView<TextView>(R.id.tv_optionB_content),
            helper.getView<TextView>(R.id.tv_optionC_content),
            helper.getView<TextView>(R.id.tv_optionD_content)
        )
        val btnSure = helper.getView<QMUIAlphaImageButton>(R.id.qib_sure)

        tvContents[0].text = item.optionA
        tvContents[1].text = item.optionB
        tvContents[2].text = item.optionC
        tvContents[3].text = item.optionD

        // Rows are recycled, so all four rows are reset to unselected with the normal style before
        // this item's state is applied.
        for (i in 0 until 4) {
            llOptions[i].isSelected = false
            applyNormalStyle(llOptions[i], tvContents[i], tvLabels[i])
        }

        if (item.optionType == 0) {
            // INVISIBLE keeps the space of rows C and D, so the card height stays the same across
            // question types.
            llOptions[2].visibility = View.INVISIBLE
            llOptions[3].visibility = View.INVISIBLE
        } else {
            llOptions[2].visibility = View.VISIBLE
            llOptions[3].visibility = View.VISIBLE
        }

        btnSure.visibility =
            if (mode == 0 && item.optionType == 2) View.VISIBLE
            else View.GONE

        // item.answer is a code string that codeMap turns into letters. An unknown code gives an
        // empty string, and then no row is marked right.
        val rightAnswerCode = AnswerCodes.codeMap[item.answer] ?: ""
        // The position is captured at bind time. It keys correctIndexes, wrongIndexes and
        // pendingCodeSums.
        val position = getItemPosition(item)

        when (mode) {
            0 -> {
                // Options accept taps only while the question is unanswered.
                llOptions.forEach { it.isEnabled = item.yourAnswer.isEmpty() }
                if (item.yourAnswer.isNotEmpty()) {
                    val yourAnswerLetters = AnswerCodes.codeMap[item.yourAnswer] ?: ""
                    // When a row is rebound after answering, the result colours are redrawn from
                    // the saved yourAnswer.
                    markResult(yourAnswerLetters, rightAnswerCode, llOptions, tvContents, tvLabels)
                } else if (item.optionType == 2) {
                    // A multi-select question that is still unanswered keeps its ticks only as a
                    // running sum of codeValues in pendingCodeSums. This looks the sum up in
                    // codeMap to get the letters to re-highlight after the view is rebound. A sum
                    // of 0 means nothing is ticked.
                    val pendingSum = (pendingCodeSums[position] ?: 0).toString()
                    val pendingLetters = AnswerCodes.codeMap[pendingSum] ?: ""
                    if (pendingSum != "0" && pendingLetters.isNotEmpty()) {
                        pendingLetters.toCharArray().forEach { code ->
                            val index = AnswerCodes.letters.indexOf(code.toString())
                            // indexOf returns -1 for a character that is not in letters, and such
                            // characters are skipped.
                            if (index in AnswerCodes.letters.indices) {
                                llOptions[index].isSelected = true
                                applyCorrectStyle(llOptions[index], tvContents[index], tvLabels[index])
                            }
                        }
                    }
                }
            }

            else -> {
                // Review mode: every option is disabled and only the right letters get the correct
                // style.
                llOptions.forEach { it.isEnabled = false }
                AnswerCodes.letters.forEachIndexed { index, letter ->
                    if (rightAnswerCode.contains(letter)) {
                        applyCorrectStyle(llOptions[index], tvContents[index], tvLabels[index])
                    }
                }
            }
        }

        // Listeners are set again on every bind so they capture this item, its position and its
        // views.
        llOptions.forEachIndexed { index, view ->
            view.click {
                when {
                    item.optionType != 2 -> {
                        llOptions.forEach { it.isEnabled = false }
                        // The letter is used for colouring. The stored answer is codeValues[index]
                        // as a string, the same format as item.answer, so tapping B stores
                        // codeValues[1].toString().
                        val yourAnswerCode = AnswerCodes.letters[index]
                        markResult(yourAnswerCode, rightAnswerCode, llOptions, tvContents, tvLabels)
                        item.yourAnswer = AnswerCodes.codeValues[index].toString()
                        // The panel is refreshed directly rather than by rebinding the whole row.
                        bindExplain(helper, item)
                        val wrong: String
                        val dateOfWrongAnswer: String
                        if (item.yourAnswer == item.answer) {
                            wrong = "0"
                            dateOfWrongAnswer = ""
                            correctIndexes.add(position)
                            // btnSure only supplies a handler here. onNext runs 100 ms after a
                            // correct answer only, so after a wrong answer the card stays and
                            // shows the explanation.
                            btnSure.postDelayed({
                                listener.onNext()
                            }, 100)
                        } else {
                            wrong = "1"
                            dateOfWrongAnswer = dateFormat.format(Calendar.getInstance().time)
                            wrongIndexes.add(position)
                        }
                        AnswerRecorder.saveAnswer(item.questionId, wrong, dateOfWrongAnswer, isPracticeMode, correctRemove)
                        // The counts are reported after the sets are updated, so they include this
                        // answer.
                        listener.onProgressChanged(getCorrectCount(), getWrongCount())
                    }

                    else -> {
                        // Toggles a multi-select row. The styling matches applyCorrectStyle and
                        // applyNormalStyle, and the code is added to or subtracted from the
                        // pending sum.
                        val code = AnswerCodes.codeValues[index]
                        val sum = pendingCodeSums[position] ?: 0
                        view.isSelected = !view.isSelected
                        val newSum = if (view.isSelected) {
                            view.setBackgroundResource(R.drawable.bg_achievement_qualified)
                            tvContents[index].setTextColor(correctColor)
                            tvLabels[index].setTextColor(correctColor)
                            sum + code
                        } else {
                            view.setBackgroundResource(R.drawable.bg_special)
                            tvContents[index].setTextColor(Color.BLACK)
                            tvLabels[index].setTextColor(unselectedColor)
                            sum - code
                        }
                        pendingCodeSums[position] = newSum
                    }
                }
            }
        }

        btnSure.click {
            val sum = pendingCodeSums[position] ?: 0
            val selectedLetters = AnswerCodes.codeMap[sum.toString()] ?: ""
            // An empty or unknown sum shows a toast and changes nothing, so the user can keep
            // ticking.
            if (sum == 0 || selectedLetters.isEmpty()) {
                Toast.makeText(context, "请先选择！", Toast.LENGTH_SHORT).show()
            } else {
                llOptions.forEach { it.isEnabled = false }

                markResult(selectedLetters, rightAnswerCode, llOptions, tvContents, tvLabels)
                // The sum string becomes the answer, so it compares directly with item.answer.
                item.yourAnswer = sum.toString()
                bindExplain(helper, item)
                val wrong: String
                val dateOfWrongAnswer: String
                if (item.yourAnswer == item.answer) {
                    wrong = "0"
                    dateOfWrongAnswer = ""
                    correctIndexes.add(position)
                    btnSure.postDelayed({
                        listener.onNext()
                    }, 100)
                } else {
                    wrong = "1"
                    dateOfWrongAnswer = dateFormat.format(Calendar.getInstance().time)
                    wrongIndexes.add(position)
                }
                AnswerRecorder.saveAnswer(item.questionId, wrong, dateOfWrongAnswer, isPracticeMode, correctRemove)
                listener.onProgressChanged(getCorrectCount(), getWrongCount())
                // The answer now lives in yourAnswer, so a later rebind takes the answered branch
                // instead of restoring ticks.
                pendingCodeSums.remove(position)
            }
        }
    }


    /**
     * Right letters get the correct style. Letters that were chosen but are not right get the
     * wrong style. A right letter is styled correct whether or not it was chosen. For example, if
     * the right answer is AB and the choice is AC, then A and B show correct, C shows wrong and D
     * is left unchanged.
     */
    private fun markResult(
        yourAnswerCode: String,
        rightAnswerCode: String,
        llOptions: Array<LinearLayout>,
        tvContents: Array<TextView>,
        tvLabels: Array<TextView>
    ) {
        AnswerCodes.letters.forEachIndexed { index, letter ->
            if (rightAnswerCode.contains(letter)) {
                applyCorrectStyle(llOptions[index], tvContents[index], tvLabels[index])
            }
            if (yourAnswerCode.contains(letter) && !rightAnswerCode.contains(letter)) {
                applyWrongStyle(llOptions[index], tvContents[index], tvLabels[index])
            }
        }
    }

    /**
     * The panel is hidden only for an unanswered question in mode 0. In every other mode it is
     * always shown.
     */
    private fun bindExplain(helper: BaseViewHolder, item: Question) {
        val hasAnswer = item.yourAnswer.isNotEmpty()
        val hide = !hasAnswer && mode == 0

        helper.setGone(R.id.fl_bg, hide)
        helper.setGone(R.id.ll_answer, hide)
        helper.setGone(R.id.ll_explain, hide)
        if (hide) return

        // Whenever explanations show, the confirm button is hidden for good on this binding.
        helper.setGone(R.id.qib_sure, true)
        // Shows the right answer as letters.
        helper.setText(R.id.tv_answer, AnswerCodes.codeMap[item.answer])


        val tvYourTitle = helper.getView<TextView>(R.id.tv_answer_your_title)
        val tvYourAnswer = helper.getView<TextView>(R.id.tv_answer_your)
        val tvExplain = helper.getView<TextView>(R.id.tv_explain)
        val ivExplain = helper.getView<ImageView>(R.id.iv_explain)

        // The user's own answer appears only in mode 0, coloured by whether it matches
        // item.answer.
        if (mode == 0 && item.yourAnswer.isNotEmpty()) {
            tvYourTitle.visibility = View.VISIBLE
            tvYourAnswer.visibility = View.VISIBLE
            tvYourAnswer.text = AnswerCodes.codeMap[item.yourAnswer]
            val isRight = item.answer == item.yourAnswer
            tvYourAnswer.setTextColor(if (isRight) correctColor else wrongColor)
        } else {
            tvYourTitle.visibility = View.GONE
            tvYourAnswer.visibility = View.GONE
        }

        tvExplain.text = item.explain

        // For VIP users the explanation shows in full with no blur and no pulsing icon.
        if (UserManager.getInstance().isVip(if (listType == 1) 1 else 3)) {
            //解析直接展开
            tvExplain.maxLines = Int.MAX_VALUE
            //移除模糊
            helper.setGone(R.id.blur_view, true)

            ivExplain.clearAnimation()
            ivExplain.visibility = View.GONE
        } else {
            // Other users see two lines under a blur, with a pulsing icon.
            tvExplain.maxLines = 2
            helper.setGone(R.id.blur_view, false)
            ivExplain.clearAnimation()
            ivExplain.visibility = View.VISIBLE
            ivExplain.startAnimation(scaleAnim)
        }
        // The tap is forwarded in both branches, whatever the VIP state.
        ivExplain.click {
            listener.onExplainClick()
        }

        //解决复用导致视图状态不一致问题
        val tag = ivExplain.tag
        // The tag holds the listener added on an earlier bind. Removing it first keeps at most one
        // listener on this view, so stale listeners do not pile up as rows are recycled.
        if (tag is View.OnAttachStateChangeListener) {
            ivExplain.removeOnAttachStateChangeListener(tag)
        }
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // 只有在可见状态下才重新启动动画
                if (ivExplain.visibility == View.VISIBLE) {
                    ivExplain.startAnimation(scaleAnim)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // 当view脱离窗口时, 清除动画
                ivExplain.clearAnimation()
            }
        }
        ivExplain.addOnAttachStateChangeListener(attachListener)
        // 将listener存储到view的tag中, 方便在复用时获取
        ivExplain.tag = attachListener

    }

    /**
     * Right-answer look. It is also used for ticked options before confirmation.
     */
    private fun applyCorrectStyle(layout: LinearLayout, content: TextView, label: TextView) {
        layout.setBackgroundResource(R.drawable.bg_achievement_qualified)
        content.setTextColor(correctColor)
        label.setTextColor(correctColor)
    }

    /**
     * Neutral look used to reset rows on every bind.
     */
    private fun applyNormalStyle(layout: LinearLayout, content: TextView, label: TextView) {
        layout.setBackgroundResource(R.drawable.bg_special)
        content.setTextColor(Color.BLACK)
        label.setTextColor(unselectedColor)
    }

    /**
     * Look for an option that was chosen but is not right.
     */
    private fun applyWrongStyle(layout: LinearLayout, content: TextView, label: TextView) {
        layout.setBackgroundResource(R.drawable.bg_achievement_unqualified)
        content.setTextColor(wrongColor)
        label.setTextColor(wrongColor)
    }

    /**
     * onNext comes 100 ms after a correct answer. onProgressChanged comes after every graded
     * answer with the sizes of the two sets. onExplainClick comes from taps on the explanation
     * icon.
     */
    interface AnswerListener {
        fun onNext()
        fun onProgressChanged(correct: Int, wrong: Int)
        fun onExplainClick()
    }

}
