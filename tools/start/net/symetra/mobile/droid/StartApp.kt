/*
 * Drives the real app end to end from a JUnit method. It waits for the landing list, then renders
 * each card and reads its text, and can then open one flow page. Every wait goes through
 * idleUntil, so a step that never settles fails with "timed out" after five seconds instead of
 * hanging.
 */
package net.symetra.mobile.droid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.FlowActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: runs the app in its host, Robolectric, with the tests' helpers. Starts the backend
 * stand-in with its seed jobs, points the backend setting at it, launches the manifest's launcher
 * activity and prints each job card's texts. With -Dpage=NAME -Djob=ID it then opens that page of the flow on the job
 * and prints what the page shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app: Context = context()

    /**
     * Collects the non-blank text of every TextView in the view's subtree, depth first, in child
     * order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val backend = startBackend()
        // The launcher intent comes from the manifest, so the activity class is not named here.
        // The !! throws if the package has no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val landing = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<FragmentActivity>, launcher).setup().get()
        val jobs = landing.findViewById<RecyclerView>(R.id.landing_jobs)!!
        // Waits until the jobs are both stored locally for the current user and shown by the
        // adapter, since the list fills after the sync finishes.
        idleUntil { JobHelper.getJobsForUserNow(app, AppSettings.getUserId(app)).isNotEmpty() && jobs.adapter!!.itemCount > 0 }
        println("Landing: ${jobs.adapter!!.itemCount} jobs")
        for (position in 0 until jobs.adapter!!.itemCount) {
            // RecyclerView only binds holders near the visible area, so each position is scrolled
            // to and waited on before its holder is read.
            jobs.scrollToPosition(position)
            idleUntil { jobs.findViewHolderForAdapterPosition(position) != null }
            println("  " + texts(jobs.findViewHolderForAdapterPosition(position)!!.itemView).joinToString(" | "))
        }
        val page = System.getProperty("page")
        if (!page.isNullOrBlank()) {
            // The page property must match a FlowPage constant name exactly, or valueOf throws.
            // The job property is parsed as a Long id.
            val flow = Robolectric.buildActivity(FlowActivity::class.java,
                FlowActivity.intent(app, FlowPage.valueOf(page), System.getProperty("job").toLong())).setup().get()
            // The flow either attaches a fragment or finishes itself. Finishing means it did not
            // hold the job and would return to the landing.
            idleUntil { flow.supportFragmentManager.fragments.isNotEmpty() || flow.isFinishing }
            println("$page: " + (if (flow.isFinishing) "(not held: back to the landing)" else texts(flow.window.decorView).joinToString(" | ")))
        }
        backend.stop()
    }
}
