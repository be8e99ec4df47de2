/*
 * Shows the shared subjectList entries, each a Triple of image resource, label and a flag that
 * shows or hides a second image.
 */
package com.melrivel.motuoche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.util.subjectList
import tai.motorbike.driver.R

class SubjectExamAdapter : BaseQuickAdapter<Triple<Int, String, Boolean>, BaseViewHolder>(R.layout.item_subject_exam, subjectList) {

    override fun convert(holder: BaseViewHolder, item: Triple<Int, String, Boolean>) {
        holder.setImageResource(R.id.iv_item1, item.first)
        holder.setText(R.id.tv_item, item.second)
        // When false, setVisible hides iv_item2 but keeps its space, so neighbours do not shift.
        holder.setVisible(R.id.iv_item2, item.third)
    }

}
