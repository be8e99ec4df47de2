package com.melrivel.motuoche.entity

import kotlin.random.Random
import tai.motorbike.driver.R

class News(
    val title: String,
    val time: String,
    val cover: Int,
    val titleShort: String,
    val path: String
) {

    companion object {

        fun load(): ArrayList<News> {
            return arrayListOf(
                News(
                    "常见问题有哪些？你必须要了解的，都在这里",
                    "2023-5-20 14:00",
                    R.mipmap.ic_home_news01,
                    "常见问题",
                    "file:///android_asset/web/enroll_news1.html"
                ),
                News(
                    "做题技巧总结，看答案就能选出答案",
                    "2023-5-16 10:22",
                    R.mipmap.ic_home_news02,
                    "做题技巧",
                    "file:///android_asset/web/enroll_news2.html"
                ),
                News(
                    "交通警示图标技巧总结详解",
                    "2023-5-14 11:09",
                    R.mipmap.ic_home_news03,
                    "图标详解",
                    "file:///android_asset/web/enroll_news3.html"
                ),
                News(
                    "关于增驾你不得不了解的“坑”",
                    "2023-5-9 16:32",
                    R.mipmap.ic_home_news04,
                    "增驾",
                    "file:///android_asset/web/enroll_news4.html"
                )
            )
        }
    }

    fun readCount(): Int {
        // Random.nextInt(3000) yields 0..2999, so the result lies in 2000..4999 and changes from
        // call to call for the same article.
        return Random.nextInt(3000) + 2000
    }
}
