package com.melrivel.motuoche.fragment

import android.app.Activity
import android.view.View
import com.melrivel.motuoche.activity.WebActivity
import com.melrivel.motuoche.util.lastClickTime

/** Runs action on a click, dropping clicks within ms of the last accepted one on this view. */
fun View.throttleClick(ms: Long, action: (View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > ms) {
            lastClickTime = now
            action(it)
        }
    }
}

/** 色盲测试: the colour plates page, answered in the page itself. */
fun daltonismTest(activity: Activity) {
    WebActivity.start(activity, "file:///android_asset/web/daltonism.html", "色盲测试")
}
