/*
 * Asks whether more jobs can be added, using green Yes and orange No buttons. It routes the chosen
 * answer through the director's navigation and then stores it with FragmentDataUtil.
 */
package net.symetra.mobile.droid.ui.fragment.buttonlist

import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.lib.types.StringUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.AnswerType
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.fragment.buttonlist.base.FragmentButtonList
import net.symetra.mobile.droid.ui.view.listitem.ButtonListItem

class FragmentBLCanAddOtherSkills : FragmentButtonList() {

    override var myPage: FlowPage = FlowPage.CanAddOtherSkill

    override fun init() {

        setData(
            "Can you add any other jobs?",
            "",
            arrayOf(
                ButtonListItem(getaString(R.string.yes), App.ButtonColor.green),
                ButtonListItem(getaString(R.string.no), App.ButtonColor.orange),
            ),
            true,
        )
    }

    override fun viewCreated() {
    }

    override suspend fun onButtonSelected(
        itemSelected: ButtonListItem,
        list: Array<String>,
        index: Int,
    ) {
        when {
            // Yes navigates to adding jobs before the answer is stored. If director is null, the
            // safe call skips navigation but the answer is still stored.
            itemSelected.text == getaString(R.string.yes) -> {
                director?.goTo_AddJobs()

                FragmentDataUtil.setAnswerOnly(
                    baseActivity,
                    job,
                    AnswerType.SingleButton,
                    StringUtil.toList(itemSelected.text),
                )
            }

            // The !! throws if director is null. The Boolean returned by goTo_FinalizeJob chooses
            // between setAnswerOnly and setAnswer for storing the same answer. A button matching
            // neither Yes nor No does nothing.
            itemSelected.text == getaString(R.string.no) -> {
                if (director?.goTo_FinalizeJob()!!) {
                    FragmentDataUtil.setAnswerOnly(
                        baseActivity,
                        job,
                        AnswerType.SingleButton,
                        StringUtil.toList(itemSelected.text),
                    )
                } else {
                    FragmentDataUtil.setAnswer(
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
