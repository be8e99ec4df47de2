package com.melrivel.motuoche.util.oss

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import rxhttp.wrapper.param.s

/**
 * The file store's client: the URLs of its files, and the listing of the files under a prefix.
 * The store is served by the app server (setting "app.server").
 */
class OssClient private constructor() {
    private val client = OkHttpClient()

    fun getUrl(path: String): String = s.url("oss/$path")

    fun getFileUrl(fileId: String): String = getUrl(fileId)

    /** Lists the files under prefix; the callback runs off the main thread, with null on failure. */
    fun listFiles(prefix: String, callback: (MutableList<OssFile>?) -> Unit) {
        Schedulers.io().scheduleDirect {
            val files = try {
                val request = Request.Builder().url(s.url("oss?prefix=$prefix")).build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) null
                    else Gson().fromJson(response.body!!.string(), JsonArray::class.java).map {
                        val key = it.asJsonObject["key"].asString
                        OssFile(key.substringAfterLast('/'), key)
                    }.toMutableList()
                }
            } catch (e: Exception) {
                null
            }
            callback(files)
        }
    }

    companion object {
        private val instance = OssClient()

        @JvmStatic
        fun getInstance(): OssClient = instance
    }
}
