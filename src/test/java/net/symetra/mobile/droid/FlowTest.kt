/*
 * Robolectric tests that drive FlowActivity one page at a time against a backend started before
 * each test. Each test presses a button of the page's list or submits the text input, then checks
 * the stored job, the updates the backend received, the recorded answers and whether the activity
 * finished and opened LandingActivity. FragmentDataUtil is cleared in setUp so answers recorded in
 * one test are not read in the next. Input helpers clear Transporter.isClicked before every click
 * so each action starts from the same flag.
 */
package net.symetra.mobile.droid

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.database.AppDatabase
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.AnswerType
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.stubs.BackendStandIn
import net.symetra.mobile.droid.ui.FlowActivity
import net.symetra.mobile.droid.ui.LandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FlowTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: FlowActivity

    @Before
    fun setUp() {
        backend = startBackend()
        FragmentDataUtil.clear()
    }

    @After
    fun tearDown() = backend.stop()

    private fun open(page: FlowPage, job: Job) {
        // The job is saved before the activity is built, because the intent carries only its id
        // and page.
        JobHelper.saveJob(context(), job)
        activity = Robolectric.buildActivity(FlowActivity::class.java, FlowActivity.intent(context(), page, job.idValue)).setup().get()
        // Pages are fragments, so views are looked up only once one is attached.
        idleUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
    }

    /**
     * Labels of the current page's buttons in layout order; a child that is not a Button makes the
     * cast throw.
     */
    private fun buttons() = activity.findViewById<LinearLayout>(R.id.button_list_buttons)!!.children.map { (it as Button).text.toString() }.toList()

    private fun press(text: String) {
        Transporter.isClicked = false
        activity.findViewById<LinearLayout>(R.id.button_list_buttons)!!.children.first { (it as Button).text == text }.performClick()
    }

    private fun enter(text: String) {
        Transporter.isClicked = false
        activity.findViewById<EditText>(R.id.text_input)!!.setText(text)
        activity.findViewById<Button>(R.id.text_input_submit)!!.performClick()
    }

    /**
     * Reloads the stored copy of the job with this id; the !! fails the test when none is stored.
     */
    private fun stored(id: Long) = JobHelper(job(id)).loadJobFromDB(context())!!

    private fun wentToLanding(): Boolean {
        // Waits for the activity to finish, then checks that the next activity it started was
        // LandingActivity.
        idleUntil { activity.isFinishing }
        return shadowOf(activity).nextStartedActivity.component!!.className == LandingActivity::class.java.name
    }

    private fun dialog(button: Int) {
        // Waits for the latest dialog, clicks the given button, then idles the main looper so work
        // posted by the click runs before the test goes on.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The first value of each answer stored on the job.
     */
    private fun answers(id: Long) = stored(id).getAnswers().map { it.answer[0] }

    @Test
    fun doHaveStockYesSetsStateTellsTheServerAndRecordsTheAnswer() {
        open(FlowPage.DoHaveStock, job(101, state = 22))
        // Yes is expected to set state 23, send the fixed note and leave the answer as
        // FragmentDataUtil's first entry, while the No test reads it from the stored job.
        press("Yes")
        assertTrue(wentToLanding())
        assertEquals(23, stored(101).stateIdValue)
        assertEquals("Updated state - TL has the required stock", backend.updates.last()["note"].asString)
        assertEquals(listOf("Yes"), FragmentDataUtil.getByIndex(0)!!.mAnswer)
    }

    @Test
    fun doHaveStockNoRecordsTheAnswerOnly() {
        open(FlowPage.DoHaveStock, job(101, state = 22))
        press("No")
        assertTrue(wentToLanding())
        assertEquals(listOf("No"), answers(101))
        // No changes nothing but the answer, so the state stays 22.
        assertEquals(22, stored(101).stateIdValue)
    }

    @Test
    fun workPausedResumesFromTheStateAtPauseOrTheLegacyTag() {
        // The state to resume comes from the state_at_pause field for job 103 (32) and from a
        // stateAtPause information tag for job 102 (37); the tag is removed once used.
        open(FlowPage.WorkPaused, job(103, state = 35).apply { state_at_pause = 32 })
        press("Yes")
        assertTrue(wentToLanding())
        assertEquals(32, stored(103).stateIdValue)
        assertEquals(32, backend.jobs[103]!!["state_id"].asInt)

        open(FlowPage.WorkPaused, job(102, state = 35, info = "<job_information><stateAtPause>37</stateAtPause></job_information>"))
        press("Yes")
        assertTrue(wentToLanding())
        assertEquals(37, stored(102).stateIdValue)
        assertFalse(JobHelper(stored(102)).jobInformation.contains("stateAtPause"))
    }

    @Test
    fun workPausedNavigatesWithMaps() {
        open(FlowPage.WorkPaused, job(103).apply { slocation = "-26.1,28.0" })
        press("Navigate there")
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Navigating starts an activity for result aimed at the Google Maps package.
        assertEquals("com.google.android.apps.maps", shadowOf(activity).nextStartedActivityForResult.intent.`package`)
    }

    @Test
    fun reasonForPausingStoresThePauseAndANote() {
        // A job in state 24 is offered three reasons, one in state 23 ten, so the list depends on
        // the state.
        open(FlowPage.ReasonForPausing, job(24, state = 24))
        assertEquals(listOf("Weather prevents installation", "Load shedding", "Other"), buttons())

        open(FlowPage.ReasonForPausing, job(101, state = 23))
        assertEquals(10, buttons().size)
        press("Customer not available")
        assertTrue(wentToLanding())
        // Pausing from state 23 stores 23 in both the stateAtPause field and the state_at_pause
        // tag, sets temp state 35, records the reason in the paused_reason tag and writes it as a
        // note.
        val job = stored(101)
        assertEquals(23, job.stateAtPauseValue)
        assertEquals(35, job.tempStateValue)
        assertEquals("Customer not available", JobHelper(job).jobInformation["paused_reason"]!!.value)
        assertEquals("23", JobHelper(job).jobInformation["state_at_pause"]!!.value)
        AppDatabase.get(context()).readableDatabase.rawQuery("SELECT prefix, text FROM notes WHERE job_id = 101", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("Customer not available", it.getString(1))
        }
    }

    @Test
    fun canGetNewStockYesValidatesAndNoCancelsWithTheVoucher() {
        open(FlowPage.CanGetNewStock, job(102))
        press("Yes")
        assertTrue(wentToLanding())
        // Yes only sets temp state 137 before returning to the landing page.
        assertEquals(137, stored(102).tempStateValue)

        open(FlowPage.CanGetNewStock, job(101, state = 23).apply {
            vouchers = mutableListOf(Job.Voucher().apply { id = 1; quantity_available = 1; quantity_received = 1 })
        })
        // No asks for confirmation; confirming sets state 140, empties the voucher's available and
        // received quantities and sends the fixed note.
        press("No")
        dialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(wentToLanding())
        val job = stored(101)
        assertEquals(140, job.stateIdValue)
        assertEquals(0, job.vouchers[0].quantity_available + job.vouchers[0].quantity_received)
        assertEquals("Stock not in good condition", backend.updates.last()["note"].asString)
    }

    @Test
    fun customerPayDifferenceNoAsksFirstAndEndsTheJob() {
        open(FlowPage.CustomerPayDifference, job(101, state = 22))
        press("No")
        // The flag is set by hand so the test can see that choosing No in the dialog clears it and
        // leaves the job unchanged.
        Transporter.isClicked = true
        dialog(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(Transporter.isClicked)
        assertEquals(22, stored(101).stateIdValue)

        // A second No, confirmed, ends the job at state 234; the backend update can arrive after
        // landing opens, hence the wait.
        press("No")
        dialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(wentToLanding())
        idleUntil { backend.updates.isNotEmpty() }
        assertEquals(234, backend.jobs[101]!!["state_id"].asInt)
        assertEquals(234, stored(101).stateIdValue)
    }

    @Test
    fun customerPayDifferenceYesSetsTheTempState() {
        open(FlowPage.CustomerPayDifference, job(101))
        press("Yes")
        assertTrue(wentToLanding())
        // Yes sets temp state 24 and stores the answer on the job.
        assertEquals(24, stored(101).tempStateValue)
        assertEquals(listOf("Yes"), answers(101))
    }

    @Test
    fun canCompleteAssessmentRecordsTheAnswer() {
        open(FlowPage.CanCompleteAssessment, job(101))
        press("Yes")
        assertTrue(wentToLanding())
        assertEquals(listOf("Yes"), FragmentDataUtil.getByIndex(0)!!.mAnswer)
        open(FlowPage.CanCompleteAssessment, job(101))
        // The second pass reads the answer from the stored job, where the first pass read
        // FragmentDataUtil.
        press("No, still evaluating")
        assertTrue(wentToLanding())
        assertEquals(listOf("No, still evaluating"), answers(101))
    }

    @Test
    fun boqCompleteForSkill45MovesTo156AndAsksForThePdf() {
        // For skill 45 only Done is offered; it sets state 156 and asks the backend for a PDF.
        open(FlowPage.BOQComplete, job(103, state = 36, skill = 45))
        assertEquals(listOf("Done"), buttons())
        press("Done")
        assertTrue(wentToLanding())
        assertEquals(156, stored(103).stateIdValue)
        assertTrue(backend.updates.last()["generate_pdf"].asBoolean)
    }

    @Test
    fun boqCompleteDoneAsksBeforeSubmitting() {
        // Here Done asks first, and confirming applies the job's temp state 25 as its state on the
        // device and the backend.
        open(FlowPage.BOQComplete, job(101, state = 36).apply { temp_state = 25 })
        press("Done")
        dialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(wentToLanding())
        assertEquals(25, stored(101).stateIdValue)
        assertEquals(25, backend.jobs[101]!!["state_id"].asInt)
    }

    @Test
    fun boqCompleteSendsToTheOfficeOrShowsTheServersError() {
        open(FlowPage.BOQComplete, job(101).apply { temp_state = 26 })
        // Sending to the office uses ism4m mode and passes temp state 26 to the backend.
        press("Send to office")
        assertTrue(wentToLanding())
        assertTrue(backend.updates.last()["ism4m_mode"].asBoolean)
        assertEquals(26, backend.jobs[101]!!["temp_state"].asInt)

        // For job 999 the backend's error text is shown in a dialog and the page stays open.
        open(FlowPage.BOQComplete, job(999).apply { temp_state = 26 })
        press("Send to office")
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Unknown job 999", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun workDoneOffersComebackByClaimTypeAndSkill() {
        // With claim type 28, skill 5 gets no Comeback button but skill 20 does, and Comeback
        // opens the Pause job page.
        open(FlowPage.WorkDone, job(101, skill = 5).apply { claim_type = 28 })
        assertEquals(listOf("Yes", "No"), buttons())
        open(FlowPage.WorkDone, job(101, skill = 20).apply { claim_type = 28 })
        assertEquals(listOf("Yes", "Comeback", "No"), buttons())
        press("Comeback")
        idleUntil { activity.findViewById<TextView>(R.id.button_list_title)?.text == "Pause job" }

        open(FlowPage.WorkDone, job(101, skill = 20))
        press("Yes")
        assertTrue(wentToLanding())
        // Yes sets temp state 26 and stores the answer.
        assertEquals(26, stored(101).tempStateValue)
        assertEquals(listOf("Yes"), answers(101))
    }

    @Test
    fun canAddOtherSkillNoRecordsTheAnswerWhenFinalizingIsNotHeld() {
        open(FlowPage.CanAddOtherSkill, job(101))
        press("No")
        assertTrue(wentToLanding())
        assertEquals(listOf("No"), answers(101))
    }

    @Test
    fun captureSerialStoresTheDeviceOfTheChosenReplacement() {
        // Marks the replacement-stock page as current and records Router as its answer, so the
        // serial page stores the device item as Router.
        FragmentDataUtil.setCurrentScreen(FlowPage.DSTVInternetConfirmReplacementStock)
        FragmentDataUtil.setAnswerOnly(context(), job(101), AnswerType.SingleButton, listOf("Router"))
        open(FlowPage.CaptureSimRouterSerial, job(101))
        // An empty value shows a toast and keeps the page open.
        enter("")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Please enter a valid value" }
        assertFalse(activity.isFinishing)
        enter("SN123")
        assertTrue(wentToLanding())
        // The serial is expected in three places: the current job's replacement_serial_imei_number
        // tag, a devices row with its item, and FragmentDataUtil's second entry pairing serial and
        // item.
        assertEquals("SN123", JobHelper(User.getInstance().currentJob!!).jobInformation["replacement_serial_imei_number"]!!.value)
        AppDatabase.get(context()).readableDatabase.rawQuery("SELECT item, serial_imei FROM devices WHERE job_id = 101", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("Router" to "SN123", it.getString(0) to it.getString(1))
        }
        assertEquals(listOf("SN123", "Router"), FragmentDataUtil.getByIndex(1)!!.mAnswer)
    }

    @Test
    fun otherItemsUsedAreSavedInTheirGroupAndShownAgain() {
        open(FlowPage.DSTVIndicateOtherItemsUsed, job(101))
        // The input starts empty for a job with no items saved.
        assertEquals("", activity.findViewById<EditText>(R.id.text_input)!!.text.toString())
        enter("")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Please enter a valid value" }
        enter("Cable")
        assertTrue(wentToLanding())
        val job = stored(101)
        // The value is stored under other_items inside the other_items_used tag, and temp state
        // becomes 26.
        assertEquals("Cable", JobHelper(job).getJobInfoTag("other_items_used", "other_items"))
        assertEquals(26, job.tempStateValue)
        assertEquals(listOf("Cable"), answers(101))
        // Reopening the page with the stored job fills the input with the saved value.
        open(FlowPage.DSTVIndicateOtherItemsUsed, job)
        assertEquals("Cable", activity.findViewById<EditText>(R.id.text_input)!!.text.toString())
    }
}
