package com.melrivel.motuoche.util

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan

/** Builds styled text: each setting applies to the text appended last. */
class SpanUtils {
    private val spans = com.blankj.utilcode.util.SpanUtils()

    fun append(text: CharSequence): SpanUtils = apply { spans.append(text) }

    fun setColor(color: Int): SpanUtils = apply { spans.setForegroundColor(color) }

    fun setClickSpan(span: ClickableSpan): SpanUtils = apply { spans.setClickSpan(span) }

    fun create(): SpannableStringBuilder = spans.create()
}
