/*
 * Binds the IconType list given at construction to rows with an icon, count text, title and
 * optional tip. When there is no tip, it changes the title's layout constraint.
 */
package com.melrivel.motuoche.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.entity.IconType
import tai.motorbike.driver.R

class IconTypeAdapter(data: MutableList<IconType>) : BaseQuickAdapter<IconType, BaseViewHolder>(R.layout.item_icon_type, data) {

    override fun convert(holder: BaseViewHolder, item: IconType) {
        holder.setImageResource(R.id.iv_item, item.icon)
        holder.setText(R.id.tv_item3, item.countInfo())
        val tvTitle: TextView = holder.getView(R.id.tv_item1)
        val tvTip: TextView = holder.getView(R.id.tv_item2)
        tvTitle.setText(item.title)
        tvTip.setText(item.tip)
        val params = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        // With no tip, the title's bottom is tied to the image's bottom instead of leaving room
        // for the hidden tip.
        if (item.tip.isEmpty()) {
            tvTip.setVisibility(View.GONE)
            params.bottomToBottom = R.id.iv_item
        } else {
            tvTip.setVisibility(View.VISIBLE)
            // UNSET removes that constraint again, which is needed because a recycled row may
            // still carry it from an item without a tip.
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        // Reassigning the params applies the changed constraint to the view.
        tvTitle.setLayoutParams(params)
    }
}
