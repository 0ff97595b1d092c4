package net.symetra.mobile.droid.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLBoqCompleteScreen
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLCanAddOtherSkills
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLCanCompleteAssessment
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLCanGetNewStock
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLCustomerPayDifference
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLDoHaveStock
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLReasonForPausing
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLWorkDone
import net.symetra.mobile.droid.ui.fragment.buttonlist.FragmentBLWorkPaused
import net.symetra.mobile.droid.ui.fragment.textinput.multichoice.FragmentTIDSTVCaptureSimRouterSerial
import net.symetra.mobile.droid.ui.fragment.textinput.multichoice.FragmentTIIndicateOtherItemsUsed

/**
 * Hosts the pages of the current job's flow and moves between them (the pages' director). A page
 * that this program does not hold returns to the landing.
 */
class FlowActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flow)
        val user = User.getInstance()
        if (intent.hasExtra(EXTRA_JOB_ID)) {
            user.jobId = intent.getLongExtra(EXTRA_JOB_ID, 0)
            user.currentJob = null
        }
        if (user.getCurrentJob(this) == null) {
            goTo_Landing()
            return
        }
        if (savedInstanceState == null) show(FlowPage.valueOf(intent.getStringExtra(EXTRA_PAGE) ?: FlowPage.DoHaveStock.name))
    }

    /** Shows the page; gives false, and returns to the landing, where this program does not hold it. */
    private fun show(page: FlowPage): Boolean {
        val fragment: Fragment = when (page) {
            FlowPage.DoHaveStock -> FragmentBLDoHaveStock()
            FlowPage.WorkPaused -> FragmentBLWorkPaused()
            FlowPage.ReasonForPausing -> FragmentBLReasonForPausing()
            FlowPage.CanGetNewStock -> FragmentBLCanGetNewStock()
            FlowPage.CustomerPayDifference -> FragmentBLCustomerPayDifference()
            FlowPage.CanCompleteAssessment -> FragmentBLCanCompleteAssessment()
            FlowPage.BOQComplete -> FragmentBLBoqCompleteScreen()
            FlowPage.WorkDone -> FragmentBLWorkDone()
            FlowPage.CanAddOtherSkill -> FragmentBLCanAddOtherSkills()
            FlowPage.CaptureSimRouterSerial -> FragmentTIDSTVCaptureSimRouterSerial()
            FlowPage.DSTVIndicateOtherItemsUsed -> FragmentTIIndicateOtherItemsUsed()
            else -> {
                goTo_Landing()
                return false
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.flow_container, fragment).commit()
        return true
    }

    fun goTo_Landing() {
        startActivity(Intent(this, LandingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    fun goTo_ReasonForPausing() = show(FlowPage.ReasonForPausing)

    fun goTo_FinalizeJob(): Boolean = show(FlowPage.FinalizeJob)

    fun goTo_AddJobs() = show(FlowPage.AddJobs)

    fun goTo_SelectItemsToRepair() = show(FlowPage.SelectItemsToRepair)

    fun goTo_PhotoCapture(title: String, purpose: String) = show(FlowPage.PhotoCapture)

    fun goTo_StockDamagedCount() = show(FlowPage.StockDamagedCount)

    fun goTo_EnRoute() = show(FlowPage.EnRoute)

    fun goTo_CancelJobConfirm() = show(FlowPage.CancelJobConfirm)

    fun goTo_CanSetAppointmentNow() = show(FlowPage.CanSetAppointmentNow)

    fun goTo_FSIAComplete() = show(FlowPage.FSIAComplete)

    fun goTo_ValidateDeviceRica() = show(FlowPage.ValidateDeviceRica)

    fun goTo_Review() = show(FlowPage.Review)

    companion object {
        const val EXTRA_PAGE = "page"
        const val EXTRA_JOB_ID = "job_id"

        /** Opens the page of the flow on the job. */
        fun intent(context: Context, page: FlowPage, jobId: Long): Intent =
            Intent(context, FlowActivity::class.java).putExtra(EXTRA_PAGE, page.name).putExtra(EXTRA_JOB_ID, jobId)
    }
}
