package com.melrivel.motuoche.entity

/**
 * The server's switch values; code 200 carries them in data.
 */
class SwitchSetModel {
    var code = 0
    var msg: String? = null
    var data: SwitchSetData? = null
}
