package com.melrivel.motuoche.entity

import org.litepal.crud.LitePalSupport

/**
 * A sign icon (loaded from assets/bank/Icon.tsv) of the IconType whose title and needVip it
 * carries; look is 0 until seen, then 1.
 */
class Icon : LitePalSupport() {
    var type = ""
    var needVip = 0
    var title = ""
    var imgId = ""
    var content = ""
    var look = 0
}
