package com.melrivel.motuoche.util.oss

/**
 * A file of the file store: its name, its key (fileId) and the cover shown for it.
 */
class OssFile(var fileName: String, var fileId: String) {
    var cover: String = ""
}
