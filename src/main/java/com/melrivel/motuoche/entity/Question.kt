package com.melrivel.motuoche.entity

import org.litepal.crud.LitePalSupport

/**
 * A question of the bank (loaded from assets/bank/Question.tsv) with the learner's record of it.
 */
class Question : LitePalSupport() {
    var questionId = 0
    /** 1 or 4 */
    var subject = 1
    /** The Chapter index, 1 to 10. */
    var chapter = 1
    /** 0 free, 1 VIP */
    var needVip = 0
    /** 0 判断, 1 单选, 2 多选 */
    var optionType = 0
    var question = ""
    var optionA = ""
    var optionB = ""
    var optionC = ""
    var optionD = ""
    /** The code value of the right options as AnswerCodes maps them, e.g. "48" for AB. */
    var answer = ""
    var explain = ""
    var imgId: String? = ""
    /** The special types beside those read from the other fields, e.g. "新规题 易错题 容易题". */
    var tags = ""
    /** 1 once answered */
    var done = 0
    /** 1 while in the wrong book */
    var wrong = 0
    /** yyyyMMdd of the last wrong answer */
    var wrongDate = ""
    /** 1 while collected */
    var collected = 0
    /** yyyyMMdd of the collecting */
    var collectDate = ""
    /** The code value just answered on screen; not stored. */
    @Transient
    var yourAnswer = ""
}
