/*
 * Captures the serial or IMEI of a replacement item on the CaptureSimRouterSerial page of a job
 * flow. viewCreated takes the chosen replacement item from the answer on the page before, and init
 * sets up the prompt. onEnteredText then stores the entered serial in fragment data, in the job
 * information and through the replacement device view model. It moves to the RICA validation page
 * and records the serial and the item together as this page's answer.
 */
package net.symetra.mobile.droid.ui.fragment.textinput.multichoice

import android.view.View
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.ui.fragment.textinput.base.FragmentTextInput
import net.symetra.mobile.droid.ui.view.viewmodel.JobReplacementDeviceViewModel
import net.symetra.mobile.droid.util.Notify
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentTIDSTVCaptureSimRouterSerial : FragmentTextInput() {
    override var myPage: EnumTypes.FlowPage = EnumTypes.FlowPage.CaptureSimRouterSerial
    /**
     * Set only in viewCreated, and only when the preceding page was
     * DSTVInternetConfirmReplacementStock with an answer; onEnteredText reads it, so saving relies
     * on that page coming first.
     */
    private lateinit var replacementItem: String
    private val viewModel: JobReplacementDeviceViewModel by viewModel()

    override fun viewCreated(view: View) {
        // Looks at the fragment data one index back, the page shown just before this one; the
        // first entry of its answer is taken as the replacement item.
        var fd = FragmentDataUtil.getByIndex(Transporter.mFragmentIndex - 1)
        if (fd?.mFragment === EnumTypes.FlowPage.DSTVInternetConfirmReplacementStock && fd.mAnswer != null)
            replacementItem = fd.mAnswer[0]
    }

    override fun init() {
        // just get the current job.
        job = user.currentJob!!
        val q: String = getaString(R.string.enter_replacement_serial)
        initTextInput(
            q,
            "Enter replacement item serial/imei",
            1
        )
        setData(
            myPage,
            q,
            "Enter replacement item serial/imei",
            1
        )
    }

    override fun loadInputFromJobInformation(jobHelper: JobHelper): String {
        val jobInfo = jobHelper.jobInformation
        // Reads the same key that onEnteredText writes, so a revisited page shows the last saved
        // serial; a missing entry gives an empty string.
        return jobInfo["replacement_serial_imei_number"]?.getValueAsString("") ?: ""
    }

    override suspend fun onEnteredText(textEntered: String) {
        val jobHelper = JobHelper(job)
        // Only an empty entry is turned away here: a non-empty one makes the condition false. On
        // rejection a toast shows, Transporter.isClicked is cleared and nothing is saved.
        if (textEntered.isEmpty() && !StringUtil.isNumber(textEntered)) {
            Notify.with(baseActivity).toast().text("Please enter a valid value")
                .show()
            Transporter.isClicked = false
            return
        }

        // insert in fragmentData
        FragmentDataUtil.getJobInformation_AddTags(baseActivity)
        // The serial goes to fragment data first, then into the job information through JobHelper,
        // then to the view model paired with replacementItem.
        FragmentDataUtil.updateJobInformation_AddTags(
            "replacement_serial_imei_number", textEntered, false
        )
        jobHelper.suspendUpdateJobInformation(
            baseActivity, "replacement_serial_imei_number", textEntered, false
        )
        saveCustomerDeviceInfo(replacementItem, textEntered)
        // Navigation is requested before the answer is stored; the answer list holds the serial
        // first and the replacement item second.
        director?.goTo_ValidateDeviceRica()
        // insert answer in JobAnswers
        FragmentDataUtil.setAnswerOnly(
            baseActivity, job, EnumTypes.AnswerType.SingleText,
            listOf(textEntered, replacementItem)
        )
    }

    private fun saveCustomerDeviceInfo(replacementItem: String, serialImeiNumber: String) {
        viewModel.insertIntoOrUpdateReplacementItemInfoInOfficeUse(
            job,
            replacementItem, serialImeiNumber, baseActivity
        )
    }
}
