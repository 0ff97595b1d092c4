/*
 * Asks whether the assessment can be done now and acts on the answer. init builds two coloured
 * buttons and hands them, with the instruction text, to setData. onButtonSelected compares the
 * tapped button's label with the same string resources to pick a branch. Yes moves to item
 * selection and records the answer. The evaluating option only records the answer through
 * setAnswerLanding and does not call the director.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.AnswerType
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem

class FragmentBLCanCompleteAssessment : FragmentButtonList() {

    override var myPage: EnumTypes.FlowPage = EnumTypes.FlowPage.CanCompleteAssessment

    override fun init() {
        val items = arrayOf(
            ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
            ButtonListItem(getaString(R.string.no_evaluating), App.ButtonColor.red))
        setData(getaString(R.string.instruction_can_assess_now), "",
                items, true)
    }

    override fun viewCreated() {

    }

    /**
     * Branches are chosen by comparing displayed text. A label that matches neither resource does
     * nothing.
     */
    override suspend fun onButtonSelected(itemSelected: ButtonListItem, list: Array<String>, index: Int) {
        if (itemSelected.text == getaString(R.string.yes)) {
            // Navigation is requested before the answer is recorded.
            director?.goTo_SelectItemsToRepair()
            // Log the answer
            FragmentDataUtil.setAnswer(baseActivity, job, AnswerType.SingleButton,
                    StringUtil.toList(itemSelected.text))
        } else if (itemSelected.text == getaString(R.string.no_evaluating)) {
            // Log the answer
            FragmentDataUtil.setAnswerLanding(baseActivity, job, AnswerType.SingleButton,
                StringUtil.toList(itemSelected.text))
        }
    }
}
