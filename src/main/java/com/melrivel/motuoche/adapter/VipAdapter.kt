/*
 * Binds VipGoodsModel items into membership product cards, highlighting the one whose position
 * matches checkPosition from BaseCheckPositionAdapter. The constructor flag fixes the item layout.
 * It also turns on extra spacing and badge sizing that depend on the highlight, so a card must be
 * bound again after checkPosition changes for both to update.
 */
package com.melrivel.motuoche.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.motuoche.helper.ProductTimeFormatter
import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel
import tai.motorbike.driver.R

@SuppressLint("SetTextI18n")
class VipAdapter(private val activityStyle: Boolean = false) : BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(
        if(activityStyle) R.layout.login_item_vip_activity else R.layout.login_item_vip
) {

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {

        val vipCard = holder.getView<ConstraintLayout>(R.id.vipCard)
        // isSelected set here is read again below to choose the activity-style spacing.
        vipCard.isSelected = checkPosition == getItemPosition(item)

        val superscriptTv = holder.getView<TextView>(R.id.superscript)

        if (item.paperWork.isNullOrEmpty()) {
            // INVISIBLE keeps the badge's space, so cards with and without a badge line up.
            superscriptTv.visibility = View.INVISIBLE
        } else {
            superscriptTv.visibility = View.VISIBLE
            superscriptTv.text = item.paperWork
        }

        holder.getView<TextView>(R.id.name).text = item.name

        holder.getView<TextView>(R.id.price).text = item.productPrice

        holder.getView<TextView>(R.id.priceTime).text = ProductTimeFormatter.formatPriceTime(item.productKey)

        val originalPrice = holder.getView<TextView>(R.id.originalPrice)
        originalPrice.paint.isStrikeThruText = true

        // Null or empty gives blank text, so neither the label nor the strike line shows;
        // otherwise a value such as 30 becomes 原价:¥30.
        originalPrice.text = if (item.productOriginalPrice.isNullOrEmpty()) {
            ""
        } else {
            "原价:¥${item.productOriginalPrice}"
        }
        if(activityStyle){
            val bg: View = holder.getView(R.id.bg)
            val layoutParams = bg.layoutParams as ViewGroup.MarginLayoutParams
            val marginParams = superscriptTv.layoutParams as ViewGroup.MarginLayoutParams
            val paddingLR = QMUIDisplayHelper.dp2px(context, 14)
            val paddingTB = QMUIDisplayHelper.dp2px(context, 4)
            // Selected: background top margin 9dp, and badge padding 6dp left, 14dp right, 4dp top
            // and bottom at 10sp. Unselected: 14dp top and 5dp bottom margins, a badge top margin
            // of 9dp, and 4dp padding all round at 9sp.
            if (vipCard.isSelected) {
                layoutParams.setMargins(0,QMUIDisplayHelper.dp2px(context, 9),0,0)
                marginParams.setMargins(0,0,0,0)
                superscriptTv.textSize = 10f
                    superscriptTv.setPadding(QMUIDisplayHelper.dp2px(context, 6), paddingTB, paddingLR, paddingTB)
            } else {
                layoutParams.setMargins(0, paddingLR,0,QMUIDisplayHelper.dp2px(context, 5))
                marginParams.setMargins(0,QMUIDisplayHelper.dp2px(context, 9),0,0)
                superscriptTv.textSize = 9f
                superscriptTv.setPadding(paddingTB, paddingTB, paddingTB, paddingTB)
            }
            bg.layoutParams = layoutParams
        }
    }
}
