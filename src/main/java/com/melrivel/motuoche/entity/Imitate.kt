package com.melrivel.motuoche.entity

import org.litepal.crud.LitePalSupport

/**
 * The record of one mock exam: its score (90 or more passes), the time as the history list shows
 * it, and the subject (1 or 4).
 */
class Imitate(var score: Int = 0, var time: String = "", var subject: Int = 1) : LitePalSupport()
