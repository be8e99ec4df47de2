/*
 * Shows question number labels and colors each one by state: current, answered correctly, answered
 * wrongly, or not yet answered. fillNumbers supplies the labels, and setAnswers supplies the state
 * and then redraws every row.
 */
package com.melrivel.motuoche.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIFontFitTextView
import tai.motorbike.driver.R

class QuestionMenuAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_question_menu) {

    /**
     * Indexes here are 0-based positions, so label 1 is index 0.
     */
    private var currentIndex: Int = 0
    private var wrongSet = HashSet<Int>()
    private var correctSet = HashSet<Int>()
    private val colorGray = Color.parseColor("#C0C0C0")
    private val colorCorrect = Color.parseColor("#4793EB")
    private val colorWrong = Color.parseColor("#FF4444")

    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<QMUIFontFitTextView>(R.id.tv_item)
        // The position is found from the label itself, so labels must be unique, as fillNumbers
        // makes them.
        val index = getItemPosition(item)
        tv.text = item
        // The branch order sets precedence: current beats correct, which beats wrong, so an index
        // in both sets shows as correct.
        if (currentIndex == index) {
            tv.setBackgroundResource(R.drawable.bg_question_menu_current)
            tv.setTextColor(colorGray)
        } else if (correctSet.contains(index)) {
            tv.setBackgroundResource(R.drawable.bg_question_menu_correct)
            tv.setTextColor(colorCorrect)
        } else if (wrongSet.contains(index)) {
            tv.setBackgroundResource(R.drawable.bg_question_menu_wrong)
            tv.setTextColor(colorWrong)
        } else {
            tv.setBackgroundResource(R.drawable.bg_question_menu_default)
            tv.setTextColor(colorGray)
        }
    }

    /**
     * Labels are 1-based. A count of 0 or less gives an empty list.
     */
    fun fillNumbers(count: Int) {
        val list: MutableList<String> = ArrayList()
        for (i in 1..count) {
            list.add(i.toString())
        }
        setList(list)
    }

    /**
     * The sets are stored by reference, so later changes by the caller show up on the next rebind.
     */
    fun setAnswers(currentIndex: Int, correctData: HashSet<Int>, wrongData: HashSet<Int>) {
        this.correctSet = correctData
        this.wrongSet = wrongData
        this.currentIndex = currentIndex
        // Every row is rebound because any label's state may have changed, not only the old and
        // new current ones.
        notifyItemRangeChanged(0, itemCount)
    }

}
