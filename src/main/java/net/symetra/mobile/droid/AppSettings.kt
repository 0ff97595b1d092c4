/*
 * Reads the settings from the private "settings" shared preferences. Each getter returns its
 * default while its key is unset, so a fresh install uses the local address on port 8085, user 1
 * and the dev environment.
 */
package net.symetra.mobile.droid

import android.content.Context

/**
 * The program's settings: the backend's base URL (this machine by default), the signed-in user's
 * id (the sign-in stand-in) and the environment (prod, uat or dev).
 */
object AppSettings {
    const val PREFS = "settings"
    const val BACKEND_URL = "backend_url"
    const val USER_ID = "user_id"
    const val ENVIRONMENT = "environment"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun getBackendUrl(context: Context): String =
        prefs(context).getString(BACKEND_URL, "http://127.0.0.1:8085")!!

    @JvmStatic
    fun getUserId(context: Context): Long = prefs(context).getLong(USER_ID, 1)

    @JvmStatic
    fun getEnvironment(context: Context): String = prefs(context).getString(ENVIRONMENT, "dev")!!
}
