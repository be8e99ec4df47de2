/*
 * Lists VipDialogModel entries in a grid where the first cell spans two columns, and keeps its own
 * selected index. Each item's type picks one of two layouts. convert paints the highlight by
 * comparing positions, selectPosition moves the index and refreshes the old and new cells, and
 * getSelectedVipModel reads the product at that index.
 */
package com.melrivel.motuoche.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.helper.ProductTimeFormatter
import com.melrivel.motuoche.loginAndVip.model.VipDialogModel
import com.melrivel.motuoche.loginAndVip.model.VipGoodsModel
import tai.motorbike.driver.R

@SuppressLint("SetTextI18n")
class VipDialogAdapter(data: List<VipDialogModel>) : BaseMultiItemQuickAdapter<VipDialogModel, BaseViewHolder>(data.toMutableList()) {

    /** 当前选中的位置 */
    private var selectedPosition = 0

    init {
        addItemType(0, R.layout.login_item_vip_dialog14)
        addItemType(1, R.layout.login_item_vip_dialog)
        // Span sizes come from getSpanSize, which gives position 0 a span of 2 and every other
        // position a span of 1.
        setGridSpanSizeLookup { gridLayoutManager: GridLayoutManager, position: Int, itemCount: Int -> getSpanSize(gridLayoutManager, position, itemCount) }
    }
    /** 获取当前选中的vip商品 */
    fun getSelectedVipModel(): VipGoodsModel? {
        // For an empty list or an out-of-range index this returns null instead of calling getItem.
        return if (selectedPosition in 0 until getDefItemCount()) {
            getItem(selectedPosition).vipModel
        } else {
            null
        }
    }

    override fun convert(holder: BaseViewHolder, item: VipDialogModel) {
        holder.getView<ConstraintLayout>(R.id.vipCard).isSelected = selectedPosition == getItemPosition(item)
        val superscriptTv = holder.getView<TextView>(R.id.superscript)
        if (item.vipModel.paperWork.isNullOrEmpty()) {
            superscriptTv.visibility = View.INVISIBLE
        } else {
            superscriptTv.visibility = View.VISIBLE
            superscriptTv.text = item.vipModel.paperWork
        }
        holder.getView<TextView>(R.id.name).text = item.vipModel.name
        holder.getView<TextView>(R.id.price).text = item.vipModel.productPrice
        holder.getView<TextView>(R.id.priceTime).text = ProductTimeFormatter.formatPriceTime(item.vipModel.productKey)
    }

    fun selectPosition(position: Int): Boolean {
        if (selectedPosition == position) return false
        // Only the upper bound is checked: with 4 items, position 4 fails because 4 > 3, and
        // nothing changes.
        if (position > itemCount - 1) return false
        val previousPosition = selectedPosition
        selectedPosition = position
        // Both cells are refreshed, so convert clears the old highlight and draws the new one. The
        // method returns true only when the index actually moved.
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
        return true
    }

    private fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int, itemCount: Int): Int {
        return if (position == 0) { 2 } else 1
    }
}
