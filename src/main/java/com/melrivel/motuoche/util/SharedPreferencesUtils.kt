/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with int and boolean
 * getters that return the given default for a missing key and setters that save without waiting
 * for the disk.
 */
package com.melrivel.motuoche.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes one named SharedPreferences file.
 */
class SharedPreferencesUtils(context: Context, name: String) {
    /**
     * MODE_PRIVATE makes the file readable only by this app.
     */
    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * getInt right after sees the new value but a failed disk write is not reported.
     */
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
