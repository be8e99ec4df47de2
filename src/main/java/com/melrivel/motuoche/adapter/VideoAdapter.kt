/*
 * Lists OssFile videos with their file name and a cover loaded by Glide, falling back to
 * ic_img_error on failure.
 */
package com.melrivel.motuoche.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.util.oss.OssFile
import tai.motorbike.driver.R

class VideoAdapter : BaseQuickAdapter<OssFile, BaseViewHolder>(R.layout.item_video) {

    override fun convert(holder: BaseViewHolder, item: OssFile) {
        holder.setText(R.id.tv_item, item.fileName)
        Glide.with(context)
            .load(item.cover)
            .error(R.mipmap.ic_img_error)
            .into(holder.getView<ImageView>(R.id.iv_item))
        // iv_item1 is hidden on the first row only; every other row shows it.
        holder.setGone(R.id.iv_item1, getItemPosition(item) == 0)
    }
}
