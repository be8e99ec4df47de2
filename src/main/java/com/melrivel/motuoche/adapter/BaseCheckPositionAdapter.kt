package com.melrivel.motuoche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list adapter with one checked row; setting checkPosition redraws the rows. */
abstract class BaseCheckPositionAdapter<T, VH : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, VH>(layoutResId) {
    var checkPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
}
