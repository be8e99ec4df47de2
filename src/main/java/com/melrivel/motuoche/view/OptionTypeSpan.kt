/*
 * Draws a span's text as a label. getSize reserves the text width plus one text size of padding.
 * draw fills a rounded block of that same width in the given colour, writes the text in white half
 * a text size in from the left, and then restores the paint's colour.
 */
package com.melrivel.motuoche.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * The question type label ("单选" ...): white text on a rounded block of the type's colour.
 */
class OptionTypeSpan(private val color: Int) : ReplacementSpan() {

    /**
     * Example: text measuring 20 px at textSize 14 reserves 34 px, which leaves 7 px on each side.
     * fm is left untouched, so the line height stays the same.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + paint.textSize).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = paint.measureText(text, start, end) + paint.textSize
        // The paint is shared with the rest of the line, so its colour is saved here and restored
        // after drawing.
        val oldColor = paint.color
        paint.color = color
        // The block spans the whole line height from top to bottom, with 8 px corner radii.
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), 8f, 8f, paint)
        paint.color = Color.WHITE
        canvas.drawText(text, start, end, x + paint.textSize / 2, y.toFloat(), paint)
        paint.color = oldColor
    }
}
