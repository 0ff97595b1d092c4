/*
 * Tracks the flow as a list of pages, with Transporter.mFragmentIndex pointing at the current one.
 * Every answer and tag call acts on that current page, so setCurrentScreen must run first or those
 * calls do nothing. An answer can be kept only in the flow, or also appended to the job's answers
 * and saved to the database, and optionally followed by a return to the landing page. clear resets
 * both the list and the index.
 */
package net.symetra.mobile.droid.classes

import android.content.Context
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.ui.FlowActivity

/** The pages of the current flow in order, each with its answer and the tags it added. */
object FragmentDataUtil {
    private val pages = mutableListOf<FragmentData>()

    /** Starts a new flow with no pages. */
    fun clear() {
        pages.clear()
        Transporter.mFragmentIndex = 0
    }

    /** Makes the page current: where it is in the flow already, the flow goes back to it. */
    fun setCurrentScreen(page: EnumTypes.FlowPage) {
        // Each page appears once. With pages [Landing, EnRoute, WorkDone], setting EnRoute makes
        // index 1 current and leaves WorkDone in the list. A page not yet seen is appended at the
        // end.
        var index = pages.indexOfFirst { it.mFragment == page }
        if (index < 0) {
            pages.add(FragmentData(page))
            index = pages.size - 1
        }
        Transporter.mFragmentIndex = index
    }

    fun getByIndex(index: Int): FragmentData? = pages.getOrNull(index)

    /** True when the current page already holds an answer, so the flow can carry on with it. */
    fun doNewInstance(): Boolean = current()?.mAnswer != null

    /**
     * An index past the end, as after clear with no page set, gives null instead of throwing.
     */
    private fun current(): FragmentData? = getByIndex(Transporter.mFragmentIndex)

    /** Records the answer in the flow. */
    fun setAnswerOnly(context: Context, job: Job, type: EnumTypes.AnswerType, answer: List<String>) {
        current()?.let {
            it.mAnswerType = type
            it.mAnswer = answer
        }
    }

    /** Records the answer and saves it with the job. */
    fun setAnswer(context: Context, job: Job, type: EnumTypes.AnswerType, answer: List<String>) {
        setAnswerOnly(context, job, type, answer)
        job.getAnswers().add(Job.Answer().apply {
            // current() is read again here. It gives null when there is no current page, but the
            // answer is still appended to the job and saved.
            page = current()?.mFragment?.name
            this.type = type.name
            this.answer = answer
        })
        JobHelper(job).saveJob(context)
    }

    /** Records and saves the answer, then returns to the landing. */
    fun setAnswerLanding(context: Context, job: Job, type: EnumTypes.AnswerType, answer: List<String>) {
        setAnswer(context, job, type, answer)
        (context as? FlowActivity)?.goTo_Landing()
    }

    /** The job-information tags the current page added. */
    fun getJobInformation_AddTags(context: Context): MutableMap<String, String> =
        current()?.mAddedTags ?: mutableMapOf()

    /** Adds the tag to the current page's tags; an existing tag changes only with overwrite. */
    fun updateJobInformation_AddTags(tag: String, value: String, overwrite: Boolean) {
        // Without overwrite, the first value given for a tag is the one kept.
        current()?.mAddedTags?.let { if (overwrite || tag !in it) it[tag] = value }
    }

    /** Adds a tag of the other_items_used group to the current page's tags. */
    fun updateJobInformation_updateOtherItemsUsedInfo_AddTags(tag: String, value: String) {
        current()?.mAddedTags?.put("other_items_used/$tag", value)
    }
}
