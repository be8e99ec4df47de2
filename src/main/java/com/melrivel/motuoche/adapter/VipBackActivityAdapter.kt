/*
 * Feeds a fixed set of review lines to a RecyclerView that seems endless: getItemCount reports
 * Int.MAX_VALUE, and each bind maps the position back onto the list by modulo.
 */
package com.melrivel.motuoche.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tai.motorbike.driver.R

/**
 * 无限循环展示的用户评价
 */
class VipBackActivityAdapter : RecyclerView.Adapter<VipBackActivityAdapter.Holder>() {

    private val items = arrayListOf(
            "考试一百分，科一和科四一次就过啦!",
            "刷题很方便，错题还能自动收藏，考试神器!",
            "题目很详细，新规题都有!",
            "挂科后下载再刷题就考过了，后悔没早点下载。。。"
    )

    /**
     * With four entries, position 9 shows entry 9 % 4 = 1, so the lines repeat in order.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // items must never be empty, or the modulo throws.
        holder.textView.text = items[position % items.size]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.login_item_vip_feedback, parent, false)
        return Holder(itemView)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up once per holder, so binding only sets text.
         */
        val textView = itemView.findViewById(R.id.tv_item) as TextView
    }

}
