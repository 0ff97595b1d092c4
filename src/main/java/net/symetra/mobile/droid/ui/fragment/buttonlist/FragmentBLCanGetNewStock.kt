/*
 * Asks whether new stock can be obtained. Yes stores a pending temp state, opens photo capture for
 * stock validation and records the answer. Any other button stores a different temp state and
 * shows a confirmation alert. Confirming runs a main-dispatcher coroutine that checks the job's
 * single voucher. It then either zeroes the stock, applies the pending state and sends a comment,
 * or moves on to counting the damaged stock.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import android.content.DialogInterface

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.AnswerType
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem
import net.symetra.mobile.droid.util.Notify
import net.symetra.mobile.droid.util.ScheduleReminderUtil

class FragmentBLCanGetNewStock : FragmentButtonList() {

    override var myPage: EnumTypes.FlowPage = EnumTypes.FlowPage.CanGetNewStock

    override fun init() {
        val items = arrayOf(
                ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
                ButtonListItem(getaString(R.string.no), App.ButtonColor.red))
        setData(getaString(R.string.can_get_new_stock), "",
            items, true)
    }

    override fun viewCreated() {

    }

    /**
     * Only yes is checked. Every other label, not just no, takes the no path.
     */
    override suspend fun onButtonSelected(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        if (itemSelected.text == getaString(R.string.yes)) {
            doYesOption(itemSelected, list, index)
        } else {
            doNoOption(itemSelected, list, index)
        }
    }

    private suspend fun doYesOption(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        // The temp state is saved before navigation, but it is not applied on this path.
        JobHelper(job).apply {
            suspendSetTempStateAndSave(baseActivity, 137, true)
        }
        director?.goTo_PhotoCapture(getaString(R.string.condition_of_stock_photo_title), getaString(R.string.photo_purpose_stock_validation))

        // Log the answer
        FragmentDataUtil.setAnswer(baseActivity, job, AnswerType.SingleButton, StringUtil.toList(itemSelected.text))
    }

    /**
     * The temp state is saved before the dialog appears, so it stays pending whether or not the
     * user confirms.
     */
    private suspend fun doNoOption(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        JobHelper(job).apply {
            suspendSetTempStateAndSave(baseActivity, 140, true)
        }
        // Ask user whether they're sure they want to cancel the appointment
        val confirmDialog = Notify.with(baseActivity).dialog().alert()
                .message(R.string.builders_stock_damaged_cancel_appointment_message)
        // Only a positive action is set, so dismissing the alert runs nothing further.
        confirmDialog.positive({ dialog: DialogInterface?, which: Int -> doNoOptionAction(itemSelected, list, index) }).show()
    }

    /**
     * This runs from a non-suspending dialog callback, so it starts its own coroutine to call the
     * suspend helpers.
     */
    private fun doNoOptionAction(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        val jobHelper = JobHelper(job)
        CoroutineScope(DispatchersHelper.main).launch {
            val vouchers = jobHelper.vouchers
            // The action needs exactly one voucher. With zero or several, the coroutine ends
            // without navigating or recording an answer.
            if (vouchers.size != 1) {
                return@launch
            }

            // With no more than one item available, clear the stock and close out the job
            if (vouchers[0].quantity_available == 0 || vouchers[0].quantity_available == 1) {
                vouchers[0].quantity_available = 0
                vouchers[0].quantity_received = 0
                // The zeroed voucher is persisted before the pending state is applied and the
                // comment goes to the server.
                jobHelper.suspendUpdateSingleVoucher(vouchers[0])

                // Apply the pending state change
                jobHelper.applyTempState(baseActivity)

                // Remove any reminders
                ScheduleReminderUtil.cancelDeliveryReminder(baseActivity, job)

                // Send a comment
                jobHelper.updateJobToServer(baseActivity, "Stock not in good condition")

                // Log the answer
                FragmentDataUtil.setAnswerLanding(baseActivity, job,
                        AnswerType.SingleButton, StringUtil.toList(itemSelected.text))
                return@launch
            }
            // Reached with two or more available, for example 3. The temp state stays pending, and
            // the answer is stored with setAnswerOnly.
            director?.goTo_StockDamagedCount()
            FragmentDataUtil.setAnswerOnly(baseActivity, job,
                    AnswerType.SingleButton, StringUtil.toList(itemSelected.text))
        }
    }
}
