/*
 * Shows the work-done question as a list of coloured buttons and routes the chosen answer. init
 * picks the buttons from the current job's claim type and skill, then passes them to setData.
 * onButtonSelected later matches the tapped button's text against the same localized strings to
 * choose a branch. Most branches record an answer through FragmentDataUtil and move the flow on
 * through director. The CSIA branch also checks for that app through the package manager and
 * either launches it or offers to install it.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem
import net.symetra.mobile.droid.util.Notify

class FragmentBLWorkDone : FragmentButtonList() {

    override var myPage = EnumTypes.FlowPage.WorkDone

    override fun init() {
        var buttonListItems : Array<ButtonListItem>

        // If there is no current job, inFlowAndJobIsNull handles that first; the `!!` below then
        // lets the compiler treat job as non-null for the rest of the method.
        val job = User.instance.getCurrentJob(baseActivity)
        if (job == null) inFlowAndJobIsNull()
        job!!

        val jobHelper = JobHelper(job)

        // Claim type 28 offers the comeback button only for skills 1, 20, 29 and 119. For example,
        // skill 20 gets Yes, Come back and No, while skill 5 gets only Yes and No. Any other claim
        // type gets all three buttons.
        if(jobHelper.claimType == 28)
        {
            when(job.skillIdValue)
            {
                1, 20, 29, 119 ->
                {
                    buttonListItems = arrayOf<ButtonListItem>(
                        ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
                        ButtonListItem(getaString(R.string.comeback), App.ButtonColor.orange),
                        ButtonListItem(getaString(R.string.no), App.ButtonColor.red)
                    )
                }
                else ->
                {
                    buttonListItems = arrayOf<ButtonListItem>(
                        ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
                        ButtonListItem(getaString(R.string.no), App.ButtonColor.red)
                    )
                }
            }
        }
        else
        {
            buttonListItems = arrayOf<ButtonListItem>(
                ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
                ButtonListItem(getaString(R.string.comeback), App.ButtonColor.orange),
                ButtonListItem(getaString(R.string.no), App.ButtonColor.red)
            )
        }

        // The title string heads the list, and the button array built above becomes its rows in
        // the same order.
        setData(
            getaString(R.string.completion_done),
            "",
            buttonListItems,
            true
        )
    }

    override suspend fun onButtonSelected(itemSelected: ButtonListItem, list: Array<String>, index: Int) {

        // A fresh JobHelper wraps the fragment's job for this tap; branches use it to save
        // temporary state before navigating.
        val jobHelper = JobHelper(job)

        // Branches compare against localized strings, so a button is handled only when its text
        // equals one of these resources in the current language. A tap whose text matches none of
        // them does nothing.
        when(itemSelected.text)
        {
            getaString(R.string.yes) ->
            {
                // Temporary state 26 is saved before any navigation, so the job carries it
                // whichever answer call follows.
                jobHelper.suspendSetTempStateAndSave(baseActivity, 26, true)

                // The Boolean from goTo_FinalizeJob decides how the Yes is recorded: setAnswerOnly
                // when it returns true, setAnswer otherwise.
                if(director?.goTo_FinalizeJob()!!)
                {
                    FragmentDataUtil.setAnswerOnly(
                        baseActivity,
                        job,
                        EnumTypes.AnswerType.SingleButton,
                        StringUtil.toList(itemSelected.text)
                    )
                }
                else
                {
                    FragmentDataUtil.setAnswer(
                        baseActivity,
                        job,
                        EnumTypes.AnswerType.SingleButton,
                        StringUtil.toList(itemSelected.text)
                    )
                }
            }

            getaString(R.string.launch_fsia) ->
            {
                jobHelper.suspendSetTempStateAndSave(baseActivity, 26, true)

                // There are three cases. If the app is present, it is opened at once. If it is
                // missing and isProd is set, a dialog offers the store page. If it is missing in a
                // dev or UAT build, a dialog offers to skip it. In each case the move to
                // FSIAComplete and the answer follow the launch or the dialog's positive button.
                if(isCSIAInstalled("co.za.multichoice.fieldservices.installerapplication"))
                {
                    openCSIA("co.za.multichoice.fieldservices.installerapplication")
                    director?.goTo_FSIAComplete()
                    FragmentDataUtil.setAnswerOnly(
                        baseActivity,
                        job,
                        EnumTypes.AnswerType.SingleButton,
                        StringUtil.toList(itemSelected.text)
                    )
                }
                else if(!isCSIAInstalled("co.za.multichoice.fieldservices.installerapplication") && isProd)
                {
                    // Navigation and the answer run only inside the positive callback, after the
                    // store page has been requested.
                    Notify.with(baseActivity)
                        .dialog()
                        .positive({ _, _ ->
                            installCSIA("co.za.multichoice.fieldservices.installerapplication")
                            director?.goTo_FSIAComplete()
                            FragmentDataUtil.setAnswerOnly(
                                baseActivity,
                                job,
                                EnumTypes.AnswerType.SingleButton,
                                StringUtil.toList(itemSelected.text)
                            )
                        },"Install CSIA")
                        .title(R.string.app_missing_error)
                        .message(R.string.csia_not_installed)
                        .show()
                }
                else if(isDev || isUAT)
                {
                    Notify.with(baseActivity)
                        .dialog()
                        .positive({ _, _ ->

                            director?.goTo_FSIAComplete()
                            FragmentDataUtil.setAnswerOnly(
                                baseActivity,
                                job,
                                EnumTypes.AnswerType.SingleButton,
                                StringUtil.toList(itemSelected.text)
                            )
                        },"Skip CSIA (${if(isDev) "DEV" else "UAT"} option)")
                        .title(R.string.app_missing_error)
                        .message(R.string.csia_not_installed)
                        .show()
                }

                // This reset runs after whichever branch above ran, and also when none of the
                // three conditions matched.
                Transporter.isClicked = false
            }

            getaString(R.string.reschedule_appointment) ->
            {
                // The tapped text is recorded as a single-button answer after the move to the
                // reason-for-pausing page.
                director?.goTo_ReasonForPausing()

                FragmentDataUtil.setAnswerOnly(
                    baseActivity,
                    job,
                    EnumTypes.AnswerType.SingleButton,
                    StringUtil.toList(itemSelected.text)
                )
            }

            getaString(R.string.no) ->
            {
                // No only navigates to landing; no answer is recorded and no state is saved.
                director?.goTo_Landing()
            }

            getaString(R.string.comeback) ->
            {
                // Come back takes the same path as reschedule: the reason-for-pausing page, then
                // the tapped text recorded as a single-button answer.
                director?.goTo_ReasonForPausing()

                FragmentDataUtil.setAnswerOnly(
                    baseActivity,
                    job,
                    EnumTypes.AnswerType.SingleButton,
                    StringUtil.toList(itemSelected.text)
                )
            }

        }

    }

    /**
     * Check if CSIA is installed
     * @param packageName The package name of the app.
     * @return `true` if CSIA is installed, `false` otherwise.
     */
    private fun isCSIAInstalled(packageName: String): Boolean {
        // getPackageInfo throws NameNotFoundException when no package of that name is installed,
        // and that maps to false. Any other exception is not caught here.
        val packageManager: PackageManager = requireActivity().packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Open the CSIA app
     * @param packageName The package name of the app.
     */
    private fun openCSIA(packageName: String) {
        val launchIntent: Intent? = requireActivity().packageManager.getLaunchIntentForPackage(packageName)
        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on this
        // activity's stack.
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(launchIntent)
    }

    private fun installCSIA(packageName: String) {
        val launchIntent = Intent(Intent.ACTION_VIEW)

        launchIntent.data = Uri.parse("market://details?id=${packageName}")
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireActivity().startActivity(launchIntent)
    }

    override fun viewCreated() {

    }

}
