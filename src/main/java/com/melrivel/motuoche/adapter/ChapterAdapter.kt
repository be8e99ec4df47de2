/*
 * Binds each Chapter to a row with a chapter heading built from its index, its title and its
 * question count.
 */
package com.melrivel.motuoche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.entity.Chapter
import tai.motorbike.driver.R

class ChapterAdapter : BaseQuickAdapter<Chapter, BaseViewHolder>(R.layout.item_chapter) {

    /**
     * Element 0 holds the numeral for chapter 1, so index 3 reads element 2 and gives 第三章.
     */
    private val numerals = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    override fun convert(holder: BaseViewHolder, item: Chapter) {
        // item.index is 1-based and must be 1 to 10.
        holder.setText(R.id.tv_item1, "第" + numerals[item.index - 1] + "章")
        holder.setText(R.id.tv_item2, item.title)
        // The count gets the 题 suffix, so 25 shows as 25题.
        holder.setText(R.id.tv_item3, item.count.toString() + "题")
    }
}
