/*
 * Maps answer codes to option letters. Each of A to D has its own value (16, 32, 64, 128), a
 * multi-letter answer is the sum of its letters' values, and codeMap finds the letters by that sum
 * written as a decimal string.
 */
package com.melrivel.motuoche.util

/**
 * 数值与字母的映射工具类
 * 映射规则：A=16，B=32，C=64，D=128，组合值对应字母组合
 */
object AnswerCodes {
    // 预定义的字母与对应数值
    val letters = arrayOf("A", "B", "C", "D")
    /**
     * codeValues[i] belongs to letters[i], and each is a distinct power of two, so a sum names one
     * set of letters: 16 + 64 = 80 gives "AC".
     */
    val codeValues = arrayOf(16, 32, 64, 128)

    // 数值（含组合值）到字母的映射
    val codeMap = mapOf(
        "16" to "A",
        "32" to "B",
        "64" to "C",
        "128" to "D",
        "48" to "AB",
        "112" to "ABC",
        "176" to "ABD",
        "208" to "ACD",
        "240" to "ABCD",
        "96" to "BC",
        "224" to "BCD",
        "160" to "BD",
        "192" to "CD",
        "144" to "AD",
        "80" to "AC",
    )

}
