/*
 * Asks whether paused work should resume, and restores the job's state from before the pause. init
 * shows Yes, navigate-there and No. On Yes, onButtonSelected takes the saved state from the job
 * field, or from the job information map when that field is zero. It then sets that state, reports
 * it to the server and records the answer. Navigate passes the job location to a maps navigation
 * intent.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import android.content.Intent

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.GeoUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem

class FragmentBLWorkPaused: FragmentButtonList() {

    override var myPage = EnumTypes.FlowPage.WorkPaused

    override fun init() {
        val items = arrayOf<ButtonListItem>(
            ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
            ButtonListItem(getaString(R.string.nav_there), App.ButtonColor.green),
            ButtonListItem(getaString(R.string.no), App.ButtonColor.red)
        )

        setData(
            getaString(R.string.ready_to_resume),
            "",
            items,
            true
        )
    }

    override suspend fun onButtonSelected(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        when(itemSelected.text)
        {
            getaString(R.string.yes) ->
            {
                val jobHelper = JobHelper(job)

                // A non-zero stateAtPauseValue wins; the job information map is read only when
                // this field is 0.
                if (job.stateAtPauseValue != 0)
                {
                    jobHelper.suspendSetStateId(
                        baseActivity,
                        job.stateAtPauseValue
                    )
                    jobHelper.updateJobToServer(
                        baseActivity,
                        "Updated state - Continuing work after pause"
                    )
                    FragmentDataUtil.setAnswerLanding(
                        baseActivity,
                        job,
                        EnumTypes.AnswerType.SingleButton,
                        StringUtil.toList(itemSelected.text)
                    )
                }
                else
                {
                    val jobInfo = jobHelper.jobInformation
                    var stateId = 0

                    // The newer key is read when present. For example, state_at_pause holding 12
                    // gives stateId 12, and nothing is saved back. An entry that yields null
                    // leaves stateId at 0.
                    if (jobInfo.contains("state_at_pause")) {
                        stateId = jobInfo["state_at_pause"]?.getValueAsInteger(0) ?: 0
                    } else {
                        // legacy key: read it, then drop it from the saved job information
                        stateId = jobInfo["stateAtPause"]?.getValueAsInteger(0) ?: 0

                        jobInfo.remove("stateAtPause")

                        jobHelper.setJobInformationAndSave(baseActivity, jobInfo, true)
                    }
                    // no paused state stored: fall back to state 36
                    if (stateId == 0)
                        stateId = 36

                    // The state is set locally first, then reported to the server, then the answer
                    // is recorded, the same order as the non-zero branch above.
                    jobHelper.suspendSetStateId(baseActivity, stateId)
                    jobHelper.updateJobToServer(
                        baseActivity,
                        "Updated state - Continuing work after pause"
                    )
                    FragmentDataUtil.setAnswerLanding(
                        baseActivity,
                        job,
                        EnumTypes.AnswerType.SingleButton,
                        StringUtil.toList(itemSelected.text)
                    )
                }
            }

            getaString(R.string.nav_there) ->
            {
                val navIntent: Intent = GeoUtil.getGoogleMapsNavIntent(job.slocationValue)

                // With request code 631 the result goes back to baseActivity's onActivityResult,
                // not to this fragment. Nothing is recorded for this button.
                baseActivity.startActivityForResult(navIntent, 631)
            }

            else ->
            {
                // Every other button, No included, records the tapped text through
                // setAnswerLanding without touching the job state.
                FragmentDataUtil.setAnswerLanding(
                    baseActivity,
                    job,
                    EnumTypes.AnswerType.SingleButton,
                    StringUtil.toList(itemSelected.text)
                )
            }
        }

    }

    override fun viewCreated() {
    }

}
