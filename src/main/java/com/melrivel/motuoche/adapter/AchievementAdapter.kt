/*
 * Renders each Imitate record as a result row showing its score and time, then marks it pass or
 * fail. Each branch sets the card background, the score color, the status color and the status
 * label together, so a recycled row never keeps the previous item's look.
 */
package com.melrivel.motuoche.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.entity.Imitate
import tai.motorbike.driver.R

class AchievementAdapter : BaseQuickAdapter<Imitate, BaseViewHolder>(R.layout.item_achievement) {

    private val colorQualified = Color.parseColor("#4793EB")
    private val colorUnqualified = Color.parseColor("#FF4444")

    override fun convert(holder: BaseViewHolder, item: Imitate) {
        holder.setText(R.id.tv_item1, item.score.toString())
        holder.setText(R.id.tv_item2, item.time)
        // The pass mark is inclusive: a score of 90 takes the qualified branch, and 89 takes the
        // unqualified one.
        if (item.score >= 90) {
            holder.setBackgroundResource(R.id.cl_item, R.drawable.bg_achievement_qualified)
            holder.setTextColor(R.id.tv_item1, colorQualified)
            holder.setTextColor(R.id.tv_item3, colorQualified)
            holder.setText(R.id.tv_item3, "合格")
        } else {
            holder.setBackgroundResource(R.id.cl_item, R.drawable.bg_achievement_unqualified)
            holder.setTextColor(R.id.tv_item1, colorUnqualified)
            holder.setTextColor(R.id.tv_item3, colorUnqualified)
            holder.setText(R.id.tv_item3, "不合格")
        }
    }
}
