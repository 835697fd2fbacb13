package com.dorromex.tanka.util

import android.content.Context
import android.content.SharedPreferences
import com.dorromex.tanka.App

/**
 * The app's SharedPreferences; AccountUtils keeps the login flag and token in the same file.
 */
object PreferenceUtils {

    private val sp: SharedPreferences
        get() = App.context.getSharedPreferences("tanka_config", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    @JvmStatic
    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /** Whether the user's identity was authenticated (false until stored). */
    @JvmStatic
    fun getAuthenticationStatus(): Boolean = getBoolean("authentication_status", false)
}
