/*
 * Binds each Icon to a row showing its title, a seen or not-seen label taken from its look flag,
 * and an image fetched through Glide from an OSS path built from the icon's imgId. Both branches
 * set every text color and the visibility of v_item, so a recycled row is fully reset.
 */
package com.melrivel.motuoche.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.entity.Icon
import com.melrivel.motuoche.util.oss.OssClient
import tai.motorbike.driver.R

class IconAdapter : BaseQuickAdapter<Icon, BaseViewHolder>(R.layout.item_icon) {

    private val colorTitleGray = Color.parseColor("#686868")
    private val colorSeen = Color.parseColor("#4793EB")
    private val colorNotSeen = Color.parseColor("#FF3C3C")

    override fun convert(holder: BaseViewHolder, item: Icon) {
        val tvLook = holder.getView<TextView>(R.id.tv_item1)
        val tvTitle = holder.getView<TextView>(R.id.tv_item2)
        tvTitle.text = item.title
        // Only a look value of exactly 0 counts as not seen; any other value, including a negative
        // one, takes the seen branch.
        if (item.look == 0) {
            tvLook.text = "未看"
            tvLook.setTextColor(colorNotSeen)
            tvTitle.setTextColor(colorTitleGray)
            // setGone with false keeps v_item shown for unseen icons; seen icons hide it.
            holder.setGone(R.id.v_item, false)
        } else {
            tvLook.text = "已看"
            tvLook.setTextColor(colorSeen)
            tvTitle.setTextColor(Color.BLACK)
            holder.setGone(R.id.v_item, true)
        }
        // For imgId 12 the path is video/motorcycle/img/icon/12.png, which goes through getUrl
        // before Glide loads the result.
        val ossPath = OssClient.getInstance().getUrl("video/motorcycle/img/icon/${item.imgId}.png")
        // A failed load shows ic_img_error in place of the icon.
        Glide.with(context).load(ossPath).error(R.mipmap.ic_img_error).into(holder.getView<ImageView>(R.id.iv_item))
    }
}
