/*
 * Describes one category of sign or icon study material and supplies two fixed catalogues of them:
 * one plain, and one with a tip line and needVip set to 1. The title together with needVip is the
 * key passed to AnswerRecorder, so countInfo's numbers depend on both, and renaming a title
 * changes which records are counted.
 */
package com.melrivel.motuoche.entity

import com.melrivel.motuoche.util.AnswerRecorder
import tai.motorbike.driver.R

class IconType(
    val icon: Int,
    val title: String,
    val tip: String = "",
    private val needVip: Int = 0
) {

    /**
     * Builds the label as "total张/已看viewed张".
     */
    fun countInfo(): String {
        // For example, 120 total and 15 viewed gives "120张/已看15张". Both counts are queried when
        // this is called, so the text includes records made after the list was built.
        val viewed = AnswerRecorder.viewedCount(title, needVip)
        return "${AnswerRecorder.totalCount(title, needVip)}张/已看${viewed}张"
    }

    companion object {

        fun load(): ArrayList<IconType> {
            return arrayListOf(
                IconType(R.mipmap.ic_icon_type02, "禁令标志"),
                IconType(R.mipmap.ic_icon_type03, "警告标志"),
                IconType(R.mipmap.ic_icon_type04, "指示标志"),
                IconType(R.mipmap.ic_icon_type05, "指路标志"),
                IconType(R.mipmap.ic_icon_type07, "辅助标志"),
                IconType(R.mipmap.ic_icon_type08, "汽车仪表盘指示灯"),
                IconType(R.mipmap.ic_icon_type09, "车内功能按键"),
            )
        }

        fun loadVip(): ArrayList<IconType> {
            return arrayListOf(
                IconType(R.mipmap.ic_icon_type01, "10月新规标志合辑", "学习新规标志，考试遇到也不慌！", 1),
                IconType(R.mipmap.ic_icon_type02, "禁令标志", "学习禁令标志，拒绝莫名罚款", 1),
                IconType(R.mipmap.ic_icon_type03, "警告标志", "学习警告标志，拒绝莫名罚款", 1),
                IconType(R.mipmap.ic_icon_type04, "指示标志", "考试有近5%均为指示题", 1),
                IconType(R.mipmap.ic_icon_type05, "指路标志", "考试有近10%均为指路题", 1),
                IconType(R.mipmap.ic_icon_type06, "交警手势信号", "学习交警手势信号，即刻告别手势误区", 1)
            )
        }
    }
}
