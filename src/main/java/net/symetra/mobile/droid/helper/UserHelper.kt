/*
 * Keeps the time of the last job-summary fetch in the private "user" shared preferences. Both
 * writes use apply, so they return at once and reach the disk in the background.
 */
package net.symetra.mobile.droid.helper

import android.content.Context

class UserHelper private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    /** Records now as the time the job summary was last fetched. */
    fun setSummaryLastChecked() = prefs.edit().putLong(SUMMARY_LAST_CHECKED, System.currentTimeMillis()).apply()

    /** Forgets the last fetch, so the summary is fetched again. */
    fun resetSummaryLastChecked() = prefs.edit().remove(SUMMARY_LAST_CHECKED).apply()

    companion object {
        const val SUMMARY_LAST_CHECKED = "summary_last_checked"

        fun with(context: Context) = UserHelper(context)
    }
}
