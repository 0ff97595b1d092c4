/*
 * Job card events: JobCardSate carries the job id whose rows all collapse or expand, and Selected
 * adds the card's position and expansion.
 */
package net.symetra.mobile.droid.ui.view.viewmodel

/** Asks for all rows of a job's card to be collapsed or expanded. */
sealed class JobCardSate(val jobId: Long) {
    class CollapseAllJobCardItems(jobId: Long) : JobCardSate(jobId)
    class ExpandAllJobCardItems(jobId: Long) : JobCardSate(jobId)
}

/** Asks for a job card's details to be opened or closed. */
sealed class JobCardSelectionState {
    class Selected(val jobId: Long, val position: Int, val isExpanded: Boolean) : JobCardSelectionState()
}
