/*
 * Asks on the customer-pay-difference page of the job flow whether the customer will pay a
 * difference, using a yes/no button list. On init it either hands off to Redirect, when
 * FragmentDataUtil.doNewInstance() is true, or builds the buttons through setUpInstance. A yes
 * answer saves temporary state 24, opens photo capture and records the answer. A no answer asks
 * for confirmation; confirming sets state 234, syncs the job to the server and returns to the
 * landing screen.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem
import net.symetra.mobile.droid.util.Notify

class FragmentBLCustomerPayDifference : FragmentButtonList() {

    override var myPage = EnumTypes.FlowPage.CustomerPayDifference


    override fun viewCreated() {
    }


    override fun init() {
        // The current screen is set before the new-instance check, so it is set on both the
        // redirect path and the normal path.
        FragmentDataUtil.setCurrentScreen(myPage)
        if (FragmentDataUtil.doNewInstance()) {
            Redirect(this)
        } else {
            // Button order and colours define the list: yes first in green, no second in red.
            val buttons = arrayOf(
                ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
                ButtonListItem(getaString(R.string.no), App.ButtonColor.red)
            )

            setUpInstance(
                myPage,
                getaString(R.string.customer_pay_difference),
                true, buttons
            )
        }
    }

    override suspend fun onButtonSelected(
        itemSelected: ButtonListItem,
        list: Array<String>,
        index: Int
    ) {

        // One helper wraps the current job, and both branches reuse it, including the coroutine
        // started from the dialog callback.
        val jobHelper = JobHelper(job)

        // Branches match on the displayed text against localized resource strings, so a button
        // label that differs from these strings selects no branch and does nothing.
        when (itemSelected.text) {
            getaString(R.string.yes) -> {
                jobHelper.suspendSetTempStateAndSave(baseActivity, 24, true)
                // Navigation is requested before the answer is recorded, and the answer is stored
                // as a single-element list of the button text.
                director?.goTo_PhotoCapture(
                    getaString(R.string.photo_instruction_before_builders),
                    getaString(R.string.photo_purpose_before_default)
                )
                FragmentDataUtil.setAnswer(
                    baseActivity,
                    job,
                    EnumTypes.AnswerType.MultiButton,
                    StringUtil.toList(itemSelected.text)
                )

            }
            getaString(R.string.no_work_pay), getaString(R.string.no) -> {
                // Ending the job needs an explicit yes in this dialog; nothing changes until then.
                Notify.with(baseActivity)
                    .dialog()
                    .yesNo()
                    .title(R.string.customer_pay_difference)
                    .message(R.string.generic_end_job_message)
                    .positive { _, _ ->
                        // Record the customer cancellation state and sync the job to the server
                        CoroutineScope(DispatchersHelper.main).launch {
                            jobHelper.suspendSetStateId(baseActivity, 234)
                            jobHelper.updateJobToServer(baseActivity,"Update state - Customer Cancelled Fees Too High notification")
                        }
                        director?.goTo_Landing()
                    }
                    .negative { _, _ ->
                        Transporter.isClicked = false

                    }
                    .show()
            }
        }
    }
}
