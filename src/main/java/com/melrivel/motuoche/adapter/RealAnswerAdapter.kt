/*
 * Draws an answer table. fillTable builds the cells into answers and hands that list to the
 * adapter. convert styles each cell by its text: "0" shows the correct icon, "1" the wrong icon,
 * an empty cell is a blank light cell, and any other text is a header on dark blue. The count
 * methods tally the same list.
 */
package com.melrivel.motuoche.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.App
import tai.motorbike.driver.R

class RealAnswerAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_real_answer) {

    /**
     * fillTable passes this list to setNewInstance, so the adapter's rows and the counts read the
     * same entries.
     */
    private val answers = ArrayList<String>()
    private val colorBlue = Color.parseColor("#0FA2F7")
    private val colorLightBlue = Color.parseColor("#DDEBF7")

    override fun convert(holder: BaseViewHolder, item: String) {
        val v = holder.getView<View>(R.id.v_item)
        val tv = holder.getView<TextView>(R.id.tv_item)
        val iv = holder.getView<ImageView>(R.id.iv_item)
        tv.typeface = App.getInstance().getTypeface()
        // Codes are compared as strings: "0" shows ic_real_correct and "1" shows ic_real_wrong,
        // matching countCorrect and countWrong.
        when (item) {
            "1" -> {
                tv.text = ""
                iv.visibility = View.VISIBLE
                v.setBackgroundColor(colorLightBlue)
                iv.setImageResource(R.mipmap.ic_real_wrong)
            }
            "0" -> {
                tv.text = ""
                iv.visibility = View.VISIBLE
                v.setBackgroundColor(colorLightBlue)
                iv.setImageResource(R.mipmap.ic_real_correct)
            }
            "" -> {
                tv.text = item
                iv.visibility = View.GONE
                v.setBackgroundColor(colorLightBlue)
            }
            else -> {
                tv.text = item
                iv.visibility = View.GONE
                v.setBackgroundColor(colorBlue)
            }
        }
    }

    /**
     * Counts read the adapter's rows (the answers list).
     */
    fun countCorrect(): Int {
        return answers.count { it == "0" }
    }

    fun countEmpty(): Int {
        // Headers are never empty, so a fresh table gives 50 here (5 rows × 10 cells).
        return answers.count { it.isEmpty() }
    }

    fun countWrong(): Int {
        return answers.count { it == "1" }
    }

    /**
     * Builds a 6 × 11 grid in row order. Row 0 is a corner label, then column headers
     * 1列 to 10列. Rows 1 to 5 each start with a row header, followed by 10 empty cells.
     * Each call appends another full grid.
     */
    fun fillTable() {
        for (i in 0..5) {
            for (j in 0..10) {
                if (i == 0) {
                    if (j == 0)
                        answers.add("题目")
                    else
                        answers.add(j.toString() + "列")
                } else {
                    if (j == 0)
                        answers.add(i.toString() + "行")
                    else
                        answers.add("")
                }
            }
        }
        // Because answers is never cleared, a second call leaves 132 entries and doubles every
        // count.
        setNewInstance(answers)
    }

}
