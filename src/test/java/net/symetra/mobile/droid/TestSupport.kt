/*
 * Helpers shared by the Robolectric tests and the start tool: the application context, Job
 * builders with defaults, a loop that waits on background work, and a backend start that writes
 * its address into the app's preferences before anything reads it.
 */
package net.symetra.mobile.droid

import android.content.Context
import android.os.Looper
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.stubs.BackendStandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun context(): Context = RuntimeEnvironment.getApplication()

fun job(id: Long, userId: Long = 1, state: Int = 0, skill: Int = 1, info: String? = null) = Job().apply {
    this.id = id
    user_id = userId
    state_id = state
    skill_id = skill
    job_information = info
}

/** Runs the main looper until the condition holds (the IO dispatcher works on other threads). */
fun idleUntil(condition: () -> Boolean) {
    // The wait gives up after 5000 ms. check then throws IllegalStateException("timed out").
    val end = System.currentTimeMillis() + 5000
    while (true) {
        // Idling runs the tasks that background work has posted to the main thread, so the
        // condition can see their effects.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Starts the backend stand-in on a free port and points the app's setting at it. */
fun startBackend(): BackendStandIn = BackendStandIn().start().also {
    // commit() writes synchronously, so the backend URL is stored before the app first reads it.
    context().getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).edit()
        .putString(AppSettings.BACKEND_URL, it.url).commit()
}
