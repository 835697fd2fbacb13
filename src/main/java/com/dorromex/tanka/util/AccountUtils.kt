package com.dorromex.tanka.util

/**
 * Login flag and token, stored through PreferenceUtils (the token under "token").
 */
object AccountUtils {

    @JvmStatic
    fun isLogin(): Boolean = PreferenceUtils.getBoolean("is_login", false)

    @JvmStatic
    fun setLogin(login: Boolean) {
        PreferenceUtils.putBoolean("is_login", login)
    }

    /** "" when logged out. */
    @JvmStatic
    fun getUserToken(): String = if (isLogin()) PreferenceUtils.getString("token") else ""

    @JvmStatic
    fun setUserToken(token: String?) {
        PreferenceUtils.putString("token", token)
    }
}
