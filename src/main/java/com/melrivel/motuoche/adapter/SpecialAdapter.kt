/*
 * Lists question types for one subject, each with a 1-based position and the count AnswerRecorder
 * holds for that type.
 */
package com.melrivel.motuoche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.util.AnswerRecorder
import tai.motorbike.driver.R

class SpecialAdapter(private val subject: Int, private val needVip: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_special, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The position comes from looking up the item, so duplicate type names would show the same
        // number.
        holder.setText(R.id.tv_item1, (getItemPosition(item) + 1).toString())
        holder.setText(R.id.tv_item2, item)
        // The count is looked up by subject, question type and needVip.
        val count = AnswerRecorder.getCount(subject, item, needVip)
        holder.setText(R.id.tv_item3, count.toString())
    }
}
