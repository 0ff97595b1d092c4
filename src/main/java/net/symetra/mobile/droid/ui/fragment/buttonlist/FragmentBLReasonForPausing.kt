/*
 * Shows the reasons a job can be paused as a list of orange buttons and acts on the one the user
 * taps. init reads the current job from the user, keeps it in the inherited job field that the
 * other methods use, and picks a full or a short reason list from the job's state id.
 * onButtonSelected rejects an empty reason and may record the state the job was paused in. It then
 * sets a temporary state, writes the reason into the job information, and moves to the appointment
 * or cancel-confirm page.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.AppEnums.JobPauseReason
import net.symetra.mobile.droid.classes.AppEnums.MultichoiceJobPauseReason
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.database.tables.Note
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.helper.NoteHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem

class FragmentBLReasonForPausing : FragmentButtonList() {

    override var myPage: FlowPage = FlowPage.ReasonForPausing

    override fun init() {
        val pageData: Array<ButtonListItem>
        val job = User.getInstance().getCurrentJob(baseActivity)
        // The job is asserted non-null here, and later methods read this field, so init has to run
        // before any button is handled.
        this.job = job!!
        val jobHl = JobHelper(this.job)
        val stateId = jobHl.stateId
        // State ids 24 and 36 get only the weather, load shedding and other reasons. Every other
        // state id gets all ten.
        if (stateId != 24 && stateId != 36) {
            pageData = makeButtonList(
                arrayOf(
                    JobPauseReason.DamagedItem,
                    JobPauseReason.CustomerNotAvailable,
                    JobPauseReason.IncorrectItem,
                    JobPauseReason.AddressNotCorrect,
                    JobPauseReason.CustomerUnableToPayExcess,
                    JobPauseReason.ComplicatedInstallation,
                    JobPauseReason.NeedsApprovalForInstallationInCommunalSpace,
                    JobPauseReason.WeatherPreventsInstallation,
                    JobPauseReason.LoadShedding,
                    JobPauseReason.Other
                ), App.ButtonColor.orange
            )
        } else {
            pageData = makeButtonList(
                arrayOf(
                    JobPauseReason.WeatherPreventsInstallation,
                    JobPauseReason.LoadShedding,
                    JobPauseReason.Other
                ), App.ButtonColor.orange
            )
        }

        val title = getaString(R.string.pausejobreason)
        val text = getaString(R.string.specify_reason_for_job_pause)

        setData(title, text, pageData, true)
    }

    override fun viewCreated() {

    }

    override suspend fun onButtonSelected(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        val jobHl = JobHelper(job)

        // An empty button text shows an alert and returns before any state, tag or navigation
        // change is made.
        if (!itemSelected.text.equals("")) {
            FragmentDataUtil.getJobInformation_AddTags(baseActivity)
            val stateIdValue = job.getStateIdValue()
            // The state at pause is stored only when the job's state id value is 23, 32 or 37. For
            // any other state, no state_at_pause entry is written.
            if (stateIdValue == 23 ||
                stateIdValue == 32 ||
                stateIdValue == 37
            ) {
                setStateAtPause(job)

            }
        } else {
            alert(getaString(R.string.reason_not_empty))
            return
        }

        /* Set the temporary state for the selected reason and save the record. */
        when (JobPauseReason.getByReasonText(itemSelected.text)) {
            JobPauseReason.ClientNoExcess -> {
                jobHl.suspendSetTempStateAndSave(baseActivity, 161, saveImmediately = true)
                addReasonAndGoToAppt(job, itemSelected)

            }
            JobPauseReason.ClientReschedule -> {
                jobHl.suspendSetTempStateAndSave(baseActivity, 35, saveImmediately = true)
                addReasonAndGoToAppt(job, itemSelected)

            }
            JobPauseReason.ClientCancelledClaim -> {
                // Only the reason is saved here, with no note, before the cancel confirmation page
                // opens.
                addReasonToJobInfo(job, itemSelected.text)
                director?.goTo_CancelJobConfirm()
                FragmentDataUtil.setAnswerOnly(
                    baseActivity,
                    job,
                    EnumTypes.AnswerType.SingleButton,
                    StringUtil.toList(itemSelected.text)
                )

            }
            JobPauseReason.UnableToContactCustomer -> {
                jobHl.suspendSetTempStateAndSave(baseActivity, 35, saveImmediately = true)
                addReasonAndGoToAppt(job, itemSelected)

            }
            else -> {
                jobHl.suspendSetTempStateAndSave(baseActivity, 35, saveImmediately = true)
                addReasonAndGoToAppt(job, itemSelected)
            }
        }

    }

    /**
     * Suspend updating the job information to indicate the
     * work has been paused and captures the reason selected.
     */
    private suspend fun updateWorkPausedInformation(itemSelected: ButtonListItem) {
        // Does the same steps as the default branch, then also stores the reschedule reason. Its
        // id is looked up through MultichoiceJobPauseReason using the selected text.
        val jobHl = JobHelper(job)
        jobHl.suspendSetTempStateAndSave(baseActivity, 35, saveImmediately = true)
        addReasonAndGoToAppt(job, itemSelected)
        addRescheduleReasonToJobInfo(
            job,
            MultichoiceJobPauseReason.getByReasonText(itemSelected.text).getID(),
            itemSelected.text
        )
    }

    private suspend fun addReasonToJobInfo(currentJob: Job, reason: String) {
        // The reason goes both to FragmentDataUtil's tags and to the job information through
        // JobHelper, under the same "paused_reason" key.
        FragmentDataUtil.updateJobInformation_AddTags("paused_reason", reason, true)
        JobHelper(currentJob).suspendUpdateJobInformation(
            baseActivity, "paused_reason", reason, saveImmediately = true
        )

    }

    private suspend fun addReasonAndGoToAppt(job: Job, itemSelected: ButtonListItem) {
        // Add this reason to 'job_information'
        addReasonToJobInfo(job, itemSelected.text)
        // Save the note
        val note = Note.makeNewNote(
            job, getaString(R.string.job_paused_prefix), itemSelected.text, "",
            sendWithNextStatus = false, confirmSent = false
        )
        NoteHelper.with(baseActivity).saveNote(note)
        // Trigger "can schedule now" process
        director?.goTo_CanSetAppointmentNow()
        FragmentDataUtil.setAnswerOnly(baseActivity, job, EnumTypes.AnswerType.SingleButton, StringUtil.toList(itemSelected.text))
    }

    private suspend fun setStateAtPause(job: Job) {
        val jobHl = JobHelper(job)
        // The current state id is copied into the job first, so the tag and the job information
        // both read that value back through getStateAtPauseValue.
        job.setStateAtPauseValue(jobHl.stateId)
        FragmentDataUtil.updateJobInformation_AddTags("state_at_pause", "${job.getStateAtPauseValue()}", false)
        // The entry is not saved immediately here; saveJob below persists the job once, after the
        // entry is added.
        jobHl.suspendUpdateJobInformation(
            baseActivity, "state_at_pause", job.getStateAtPauseValue().toString(),
            saveImmediately = false
        )
        jobHl.saveJob(baseActivity)
    }

    private suspend fun addRescheduleReasonToJobInfo(currentJob: Job, reasonID: Int, reason: String) {
        val jobHl = JobHelper(currentJob)
        // The id and the text are each written as a tag and into the job information, and each is
        // saved immediately. For example, an id of 4 is stored as the string "4".
        FragmentDataUtil.updateJobInformation_AddTags("resc_reason_id", "${reasonID}", true)
        FragmentDataUtil.updateJobInformation_AddTags("resc_reason", reason, true)
        jobHl.suspendUpdateJobInformation(
            baseActivity,
            "resc_reason_id",
            reasonID.toString(),
            saveImmediately = true
        )
        jobHl.suspendUpdateJobInformation(
            baseActivity,
            "resc_reason",
            reason,
            saveImmediately = true
        )
    }

    companion object {
        /**
         * Builds one item per reason, in the given order, using its reasonText and the shared
         * color. An empty array gives an empty list.
         */
        fun makeButtonList(reasons: Array<JobPauseReason>, color: Int): Array<ButtonListItem> {
            val buttons = ArrayList<ButtonListItem>()
            for (r in reasons)
                buttons.add(ButtonListItem(r.reasonText, color))

            return buttons.toTypedArray()
        }

        /**
         * Works the same way as the overload above, but takes MultichoiceJobPauseReason values.
         */
        fun makeButtonList(
            reasons: Array<MultichoiceJobPauseReason>,
            color: Int
        ): Array<ButtonListItem> {
            val buttons = ArrayList<ButtonListItem>()
            for (r in reasons)
                buttons.add(ButtonListItem(r.reasonText, color))

            return buttons.toTypedArray()
        }
    }
}
