/*
 * Shows the closing button list of the BOQ flow and carries out the action the user picks. init
 * picks the title and the single button from the current job's skill id and temp state.
 * onButtonSelected then does one of three things: it saves the job and posts a remote state update
 * through CompleteBoqViewModel, it asks for confirmation in showDialog, or it updates the job
 * directly. The remote update finishes later. viewCreated subscribes through
 * observeUpdateJobRequestState, and its success handler records the answer using the selectedItem
 * field written before the request was sent.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import android.view.View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.AnswerType
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem
import net.symetra.mobile.droid.ui.view.viewmodel.CompleteBoqViewModel
import net.symetra.mobile.droid.util.Notify
import net.symetra.mobile.droid.util.observeNetworkRequestFlow

import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentBLBoqCompleteScreen : FragmentButtonList() {

    override var myPage: FlowPage = FlowPage.BOQComplete

    private val completeBoqViewModel: CompleteBoqViewModel by viewModel()

    /**
     * Text of the last tapped button, kept in a field because the network success callback runs
     * later and reads it from here; it is empty until a button is tapped.
     */
    private var selectedItem: String = ""

    override fun init() {

        // The !! throws if no current job is set. Skill id 45 skips the temp-state check below and
        // always gets the send-to-office title with a green Done button.
        val currentJob = User.getInstance().getCurrentJob(baseActivity)!!
        val skillID = currentJob.skillIdValue
        if (skillID == 45) {
            val title = getaString(R.string.send_to_office)
            val items = arrayOf(ButtonListItem(getaString(R.string.done), App.ButtonColor.green))

            setData(
                title,
                "",
                items,
            )

            setUpInstance(
                myPage,
                title,
                true,
                items,
            )

            return
        }

        // Example: a job with skill 12 and temp state 30 fails every comparison below, so it gets
        // the send-to-office-or-submit title with one orange send-to-office button. Temp state 25
        // falls through to the submission title with a green Done button instead.
        JobHelper(currentJob).let {

            val newTempState = it.tempState

            // Only states 25, 69, 156, 65 and 66 go straight to submission; all others offer sending to the office
            if (newTempState != 25 &&
                newTempState != 69 &&
                newTempState != 156 &&
                newTempState != 65 &&
                newTempState != 66
            ) {
                val title = getaString(R.string.send_to_office_or_submit)
                val items = arrayOf(
                    ButtonListItem(getaString(R.string.send_to_office), App.ButtonColor.orange),
                )
                setData(
                    title,
                    "",
                    items,
                )
                setUpInstance(
                    myPage,
                    title,
                    true,
                    items,
                )
                return
            }
        }

        val title = getaString(R.string.submission_for_processing)
        val items = arrayOf(ButtonListItem(getaString(R.string.done), App.ButtonColor.green))
        setData(
            title,
            "",
            items,
        )
        setUpInstance(
            myPage,
            title,
            true,
            items,
        )
    }

    /**
     * Subscribes once the view exists, so the lifecycle-bound observer is in place to receive the
     * results of updateRemoteJob.
     */
    override fun viewCreated(view: View) {
        observeUpdateJobRequestState()
    }

    @Suppress("DEPRECATION")
    override suspend fun onButtonSelected(
        itemSelected: ButtonListItem,
        list: Array<String>,
        index: Int,
    ) {
        // Stored before branching so the later success callback in observeUpdateJobRequestState
        // can record it as the answer.
        selectedItem = itemSelected.text

        JobHelper(job).let { helper ->
            when {
                // Any button other than Done lands here, and only the send-to-office text acts on
                // it. It saves the job locally first, then requests the remote update, whose
                // outcome is handled by the observer. Any other text does nothing.
                selectedItem != getaString(R.string.done) -> {
                    if (itemSelected.text == getaString(R.string.send_to_office)) {
                        JobHelper(job).suspendSaveJob(requireContext())
                        updateRemoteJob()
                    }
                }

                (job.skillIdValue != 45) -> {
                    // Done for any skill other than 45 goes through the confirmation dialog
                    // instead of updating at once.
                    showDialog(job, itemSelected.text)
                }

                else -> {
                    // Skill 45 with Done: the temp state is applied before stateId is read. States
                    // 25, 69, 65, 66 and 67 are sent unchanged, and the answer is recorded right
                    // after. The last argument true sits in the position showDialog fills with
                    // doPDF.
                    helper.applyTempState(baseActivity)
                    when (helper.stateId) {
                        25,
                        69,
                        65,
                        66,
                        67,
                        -> {
                            helper.updateJobToServer(
                                baseActivity,
                                "Updated state - Electronic Assessor assessment complete. Completed BOQ report questions",
                                false,
                                true,
                            )

                            FragmentDataUtil.setAnswerLanding(
                                baseActivity,
                                job,
                                AnswerType.SingleButton,
                                StringUtil.toList(itemSelected.text),
                            )
                        }

                        else -> {
                            // Any other state is moved to state 156 before the update is sent
                            helper.suspendSetStateId(baseActivity, 156)

                            // Example: stateId 30 is set to 156 and then sent. A job already in
                            // 156 also takes this branch and is set to the same value.
                            helper.updateJobToServer(
                                baseActivity,
                                "Updated state - Electronic Assessor assessment complete. Completed BOQ report questions",
                                false,
                                true,
                            )

                            FragmentDataUtil.setAnswerLanding(
                                baseActivity,
                                job,
                                AnswerType.SingleButton,
                                StringUtil.toList(itemSelected.text),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the request from the job's id and current temp state with ism4mMode on, and hands it
     * to the view model. The call returns at once; the result arrives later through
     * updateJobRequestStateFlow.
     */
    private fun updateRemoteJob() {
        completeBoqViewModel.updateRemoteJobState(
            completeBoqViewModel.getUpdateJobRequestData(
                jobID = job.idValue, tempState = job.tempStateValue,
                note = "Updated state - Completed BOQ report questions, generatePDF is next. " +
                    "- sending to office to complete quote",
                ism4mMode = true,
            ),
        )
    }

    /**
     * Loading starts the progress overlay. Failure stops it and shows the error text in an alert,
     * leaving the user on this screen. Success stops it and records selectedItem as the answer
     * through setAnswerLanding.
     */
    private fun observeUpdateJobRequestState() {
        completeBoqViewModel.updateJobRequestStateFlow.observeNetworkRequestFlow(
            lifecycleOwner = this,
            onLoading = { progressOverlay.startLoader(it) },
            onFailure = { error ->
                progressOverlay.stopLoader()
                Notify.with(requireContext())
                    .dialog()
                    .alert()
                    .title("Error")
                    .message(error)
                    .show()
            },
            onSuccess = {
                progressOverlay.stopLoader()
                FragmentDataUtil.setAnswerLanding(
                    baseActivity,
                    job,
                    AnswerType.SingleButton,
                    StringUtil.toList(selectedItem),
                )
            },
        )
    }

    /**
     * Asks for confirmation before submitting. Only the Done and submit-for-approval texts set a
     * message. Submit-for-approval also sets doPDF, which picks the note and is passed as the last
     * argument of updateJobToServer. When called from onButtonSelected, textSelected is always
     * Done, so doPDF stays false there.
     */
    fun showDialog(
        job: Job,
        textSelected: String,
    ) {
        val submissionDialog = Notify.with(baseActivity).dialog().yesNo().title(R.string.job_submission)

        var doPDF = false

        if (textSelected == getaString(R.string.done)) {
            submissionDialog.message(R.string.job_submit_message)
        } else {
            if (textSelected == getaString(R.string.submit_for_approval)) {
                doPDF = true
                submissionDialog.message(R.string.job_submit_to_approve_message)
            }
        }

        submissionDialog.positive({ dialog, _ ->

            CoroutineScope(DispatchersHelper.main).launch {
                val helper = JobHelper(job)
                helper.applyTempState(baseActivity)

                helper.updateJobToServer(
                    baseActivity,
                    if (doPDF) {
                        "Updated state - Completed BOQ report questions, generatePDF is next. - Submitting quote for approval"
                    } else {
                        "Updated state - Completed BOQ report questions - Submitting quote for approval"
                    },
                    false,
                    doPDF,
                )

                FragmentDataUtil.setAnswerLanding(
                    baseActivity,
                    job,
                    AnswerType.SingleButton,
                    StringUtil.toList(textSelected),
                )

                dialog.dismiss()
            }
        }, R.string.submit)

        submissionDialog.negative({ dialog, _ ->

            dialog.dismiss()
            // Cancelling dismisses the dialog without any update and sets the shared
            // Transporter.isClicked flag back to false.
            Transporter.isClicked = false
        }, R.string.cancel)

        submissionDialog.show()
    }
}
