/*
 * Binds News items, whose list comes from News.load() when the adapter is created, to rows showing
 * title, read count, time and cover.
 */
package com.melrivel.motuoche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.entity.News
import tai.motorbike.driver.R

class NewsAdapter : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, News.load()) {

    override fun convert(holder: BaseViewHolder, item: News) {
        holder.setText(R.id.tv_item1, item.title)
        holder.setText(R.id.tv_item2, item.readCount().toString())
        holder.setText(R.id.tv_item3, item.time)
        // cover is used directly as a drawable resource id.
        holder.setImageResource(R.id.iv_item, item.cover)
    }
}
