package com.melrivel.motuoche.entity

/**
 * A chapter of a subject: index 1 to 10, its title (from assets/bank/Chapter.tsv) and the number of
 * questions a list holds in it.
 */
class Chapter(val index: Int, val title: String, var count: Int = 0)
