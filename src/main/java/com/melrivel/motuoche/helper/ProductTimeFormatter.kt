package com.melrivel.motuoche.helper

/** The period text shown after a product's price, from its productKey. */
object ProductTimeFormatter {
    fun formatPriceTime(productKey: String?): String = when (productKey) {
        "month" -> "/月"
        "quarter" -> "/季"
        "year" -> "/年"
        "forever" -> "/永久"
        else -> ""
    }
}
