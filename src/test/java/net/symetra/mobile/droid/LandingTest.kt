/*
 * Robolectric tests of LandingActivity's job list: cards filled from the backend, or from stored
 * jobs when the backend is unreachable, toggling a card's details and rows, and the take-action
 * button opening FlowActivity at the job's page. The last test inflates two view holders and binds
 * them directly, with no activity.
 */
package net.symetra.mobile.droid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.symetra.mobile.droid.databinding.ImageItemBinding
import net.symetra.mobile.droid.databinding.SelectableItemBinding
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.ui.FlowActivity
import net.symetra.mobile.droid.ui.LandingActivity
import net.symetra.mobile.droid.ui.adapter.viewholder.GeyserComponentListViewHolder
import net.symetra.mobile.droid.ui.adapter.viewholder.PhotoViewHolder
import net.symetra.mobile.droid.ui.custom_components.JobCardItem
import net.symetra.mobile.droid.ui.view.listitem.MultiSelectListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingTest {
    private lateinit var landing: LandingActivity

    private fun launch(cards: Int) {
        landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        // Launching waits until the adapter reports the expected number of cards.
        idleUntil { jobs().adapter!!.itemCount == cards }
    }

    private fun jobs() = landing.findViewById<RecyclerView>(R.id.landing_jobs)!!

    private fun card(position: Int): View {
        // RecyclerView creates holders only for positions on screen, so the list scrolls first and
        // the holder is polled until bound.
        jobs().scrollToPosition(position)
        idleUntil { jobs().findViewHolderForAdapterPosition(position) != null }
        return jobs().findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /**
     * The card's content rows, each cast to JobCardItem.
     */
    private fun rows(card: View) = card.findViewById<LinearLayout>(R.id.job_card_contents_linear_layout)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as JobCardItem }
    }

    @Test
    fun listsTheUsersJobsFromTheBackendWithTheirActions() {
        val backend = startBackend()
        try {
            launch(3)
            // Also waits until the three backend jobs are stored for user 1.
            idleUntil { JobHelper.getJobsForUserNow(context(), 1).size == 3 }
            assertEquals(listOf("Sandton", "Randburg", "Rosebank"), (0..2).map { text(card(it), R.id.jci_suburb) })
            assertEquals(listOf("Accept job", "Collect stock", "Take action"), (0..2).map { text(card(it), R.id.jcei_take_action) })
            assertEquals("Awaiting acceptance", text(card(0), R.id.jci_status))
            assertEquals("2026-12-17", text(card(0), R.id.jci_date))
            assertEquals("CLM-1001", text(card(0), R.id.job_claim_id_text_view))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aCardTogglesItsRowsAndItsDetails() {
        JobHelper.saveJob(context(), job(5).apply { slocation = "1,2" })
        launch(1)
        val card = card(0)
        val details = card.findViewById<View>(R.id.job_card_details)!!
        // Details start hidden and open when the contracted header is clicked.
        assertFalse(details.visibility == View.VISIBLE)
        card.findViewById<View>(R.id.job_item_contracted)!!.performClick()
        assertTrue(details.visibility == View.VISIBLE)

        val toggleAll = card.findViewById<TextView>(R.id.toggle_all_text_view)!!
        // The toggle expands every row and reads Hide all; collapsing each row by hand turns it
        // back to Show all, so its label follows the rows.
        toggleAll.performClick()
        assertEquals("Hide all", toggleAll.text.toString())
        assertEquals(listOf("-", "-"), rows(card).map { it.toggleItem.text.toString() })
        rows(card)[0].toggleItem.performClick()
        rows(card)[1].toggleItem.performClick()
        assertEquals("Show all", toggleAll.text.toString())
        // The first row's content description carries the job's slocation.
        assertEquals("1,2", rows(card)[0].contentDescription)
        // The next two clicks expand all rows and then collapse them all again.
        toggleAll.performClick()
        assertEquals(listOf("-", "-"), rows(card).map { it.toggleItem.text.toString() })
        toggleAll.performClick()
        assertEquals(listOf("+", "+"), rows(card).map { it.toggleItem.text.toString() })
    }

    @Test
    fun takeActionOpensTheFlowOnTheJobAtItsPage() {
        JobHelper.saveJob(context(), job(5))
        JobHelper.saveJob(context(), job(6).apply { state_at_pause = 32 })
        launch(2)
        // Job 5 opens DoHaveStock and job 6, holding a pause state, opens WorkPaused; each click
        // also makes the job current.
        for ((position, page) in listOf(0 to "DoHaveStock", 1 to "WorkPaused")) {
            card(position).findViewById<View>(R.id.jcei_take_action)!!.performClick()
            val intent = shadowOf(landing).nextStartedActivity
            assertEquals(FlowActivity::class.java.name, intent.component!!.className)
            assertEquals(page, intent.getStringExtra(FlowActivity.EXTRA_PAGE))
            assertEquals(5L + position, intent.getLongExtra(FlowActivity.EXTRA_JOB_ID, 0))
            assertEquals(5L + position, User.getInstance().currentJob!!.idValue)
        }
    }

    @Test
    fun withoutTheBackendTheStoredJobsAreListed() {
        // Points the backend at a local address with no backend, so the fetch fails and only the
        // stored job is listed.
        context().getSharedPreferences(AppSettings.PREFS, Context.MODE_PRIVATE).edit()
            .putString(AppSettings.BACKEND_URL, "http://127.0.0.1:9").commit()
        JobHelper.saveJob(context(), job(5).apply { suburb = "Soweto" })
        launch(1)
        // Sleeps and idles once so the failed fetch has run before the card is read.
        Thread.sleep(300)
        idleUntil { true }
        assertEquals("Soweto", text(card(0), R.id.jci_suburb))
    }

    @Test
    fun photoAndSelectableHoldersBindIntoTheirLayouts() {
        val parent = FrameLayout(context())
        val selectable = GeyserComponentListViewHolder(SelectableItemBinding.inflate(LayoutInflater.from(context()), parent, false))
        // An unselected item hides the left marker with INVISIBLE, which keeps its layout space.
        selectable.onBindVewHolder(MultiSelectListItem("150 l", R.drawable.bg_button_green, isSelected = false))
        assertEquals("150 l", text(selectable.itemView, R.id.gcsi_name))
        assertEquals(View.INVISIBLE, selectable.itemView.findViewById<View>(R.id.gcsi_left)!!.visibility)

        val photo = PhotoViewHolder(ImageItemBinding.inflate(LayoutInflater.from(context()), parent, false))
        // Showing the cloud icon makes the check image visible and sets the description's left
        // margin to 1; hiding clears the check image's content description.
        photo.showCloudIcon(R.drawable.ic_selected, "Uploaded")
        assertEquals(View.VISIBLE, photo.itemView.findViewById<View>(R.id.image_item_iv_check)!!.visibility)
        assertEquals(1, (photo.description.layoutParams as android.view.ViewGroup.MarginLayoutParams).leftMargin)
        photo.hideCloudIcon()
        assertEquals("", photo.itemView.findViewById<View>(R.id.image_item_iv_check)!!.contentDescription)
    }
}
