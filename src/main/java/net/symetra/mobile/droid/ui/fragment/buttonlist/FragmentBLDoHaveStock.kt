/*
 * Asks whether the required stock is on hand, using a yes/no button list built in init through
 * setData. Yes sets state 23, sends the job update to the server, moves to the en-route step and
 * records the answer with setAnswerOnly. Any other selection records the answer through
 * setAnswerLanding instead.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem

class FragmentBLDoHaveStock : FragmentButtonList() {

    override var myPage = EnumTypes.FlowPage.DoHaveStock

    override fun init() {
        val buttons = arrayOf(
            ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
            ButtonListItem(getaString(R.string.no), App.ButtonColor.red)
        )
        setData("Do you have the required stock?", "", buttons, true)
    }

    override fun viewCreated() {
    }

    override suspend fun onButtonSelected(
        itemSelected: ButtonListItem,
        list: Array<String>,
        index: Int
    ) {
        // Only an exact text match with the localized yes string takes this path, and every other
        // label falls to the else branch.
        if (itemSelected.text == getaString(R.string.yes)) {
            JobHelper(job).suspendSetStateId(baseActivity, 23)
            val jobHelper = JobHelper(job)
            // The server update runs after the state change above, so the upload includes state
            // 23.
            jobHelper.updateJobToServer(
                baseActivity,
                "Updated state - TL has the required stock"
            )
            // Navigation happens before the answer is stored, unlike the else branch, which only
            // calls setAnswerLanding.
            director?.goTo_EnRoute()

            FragmentDataUtil.setAnswerOnly(
                baseActivity,
                job,
                EnumTypes.AnswerType.SingleButton,
                StringUtil.toList(itemSelected.text)
            )
        } else {
            FragmentDataUtil.setAnswerLanding(
                baseActivity,
                job,
                EnumTypes.AnswerType.SingleButton,
                StringUtil.toList(itemSelected.text)
            )
        }
    }

}
