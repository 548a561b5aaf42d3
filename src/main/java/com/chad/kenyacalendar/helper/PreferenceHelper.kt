/*
 * A thin wrapper over one private SharedPreferences file. Writes use apply, so they are saved in
 * the background, while later reads see them at once.
 */
package com.chad.kenyacalendar.helper

import android.content.Context

/** The app's settings and per-day flags, kept in its SharedPreferences. */
class PreferenceHelper(context: Context?) {

    /**
     * A null context throws a NullPointerException here, at construction.
     */
    private val preferences = context!!.getSharedPreferences("kenyacalendar", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean) = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defValue: Int = 0) = preferences.getInt(key, defValue)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
