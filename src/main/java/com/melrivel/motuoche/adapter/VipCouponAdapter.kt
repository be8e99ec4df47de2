/*
 * Shows each coupon as an image that Glide loads from the item string, with one bundled background
 * used both while loading and when the load fails.
 */
package com.melrivel.motuoche.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import tai.motorbike.driver.R

class VipCouponAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.login_item_vip_coupon) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide
                .with(context)
                .load(item)
                .placeholder(R.mipmap.login_vip_back_dialog_coupon_item_bg)
                .error(R.mipmap.login_vip_back_dialog_coupon_item_bg)
                .into(holder.getView<ImageView>(R.id.iv_item))
    }
}
