/*
 * Collects a free-text note of other items used on a job for the DSTVIndicateOtherItemsUsed page.
 * init shows the peripherals instruction with no hint, and loadInputFromJobInformation restores an
 * earlier note. onEnteredText rejects an empty note and writes a valid one to fragment data and to
 * the job's other_items_used group. It then saves temp state 26 and moves to the review page.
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
import net.symetra.mobile.droid.util.Notify

class FragmentTIIndicateOtherItemsUsed : FragmentTextInput() {
    override var myPage: EnumTypes.FlowPage = EnumTypes.FlowPage.DSTVIndicateOtherItemsUsed

    override fun init() {
        // just get the current job.
        job = user.currentJob!!
        val q: String = getString(R.string.note_instruction_added_peripherals)
        initTextInput(q, null, 1)
        setData(q, null, 1)
    }

    override fun loadInputFromJobInformation(jobHelper: JobHelper): String {
        // Reads the group and tag written in onEnteredText; a missing tag gives an empty string.
        return jobHelper.getJobInfoTag("other_items_used", "other_items") ?: ""
    }

    override suspend fun onEnteredText(textEntered: String) {
        val jobHelper = JobHelper(job)
        // An empty note shows a toast, clears Transporter.isClicked and returns before anything is
        // saved or the temp state changes.
        if (textEntered.isEmpty()) {
            Notify.with(baseActivity).toast().text("Please enter a valid value")
                .show()
            Transporter.isClicked = false
            return
        }

        // insert in fragmentData
        FragmentDataUtil.getJobInformation_AddTags(baseActivity)
        // The note is written under the tag other_items both to fragment data and to the job
        // information group other_items_used, the pair that loadInputFromJobInformation reads
        // back.
        FragmentDataUtil.updateJobInformation_updateOtherItemsUsedInfo_AddTags(
            "other_items", textEntered
        )
        jobHelper.updateJobInfo(
            baseActivity, "other_items_used", "other_items", textEntered
        )

        // save temp state 26 for the job before moving on
        jobHelper.suspendSetTempStateAndSave(baseActivity, 26, true)
        navigateToReviewFragment(textEntered)
    }

    private fun navigateToReviewFragment(answer: String) {
        // Navigation to review happens before the answer is recorded; StringUtil.toList turns the
        // note into the list stored as a SingleText answer.
        director?.goTo_Review()
        FragmentDataUtil.setAnswer(
            baseActivity, job, EnumTypes.AnswerType.SingleText,
            StringUtil.toList(answer)
        )
    }

    override fun viewCreated(view: View) {
    }
}
