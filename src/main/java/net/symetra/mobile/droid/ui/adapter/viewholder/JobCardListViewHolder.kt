/*
 * Binds one job into an expandable card: a contracted header with suburb, skill, status and
 * appointment, plus a details section holding one JobCardItem per UI item. Clicks are reported
 * through the three constructor callbacks, and the owner answers by calling the public expand,
 * collapse and progress methods. The show-all/hide-all label is kept in step by reading each
 * item's toggle text after any item toggles. bind must run first, since it sets the job that the
 * action button text reads.
 */
package net.symetra.mobile.droid.ui.adapter.viewholder

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import net.symetra.mobile.droid.App
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.databinding.JobCardListItemLayoutBinding
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.helper.interfaces.OnWorkCompleteCallback
import net.symetra.mobile.droid.model.JobCardListItem
import net.symetra.mobile.droid.model.JobCardUIItem
import net.symetra.mobile.droid.ui.custom_components.JobCardItem
import net.symetra.mobile.droid.ui.view.viewmodel.JobCardSate
import net.symetra.mobile.droid.ui.view.viewmodel.JobCardSelectionState

class JobCardListViewHolder(
	private val binding: JobCardListItemLayoutBinding,
	private val onGoToJobClick: (JobCardListItem) -> Unit,
	private val onJobCardUIStateSet: (JobCardSate) -> Unit,
	private val onJobCardSelected: (JobCardSelectionState) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
	/**
	 * Set at the start of bind; reading it earlier throws.
	 */
	private lateinit var job: Job
	fun bind(item: JobCardListItem) {
		job = item.job
		setUpJobCardView(item)
		setListeners(item)
		setActionButtonText(item.job.stateIdValue)
	}

	private fun setListeners(item: JobCardListItem) {
		binding.apply {
			toggleAllTextView.setOnClickListener {
				// The label holds the current mode: a label containing Hide, in any case, makes
				// the click collapse the items and flip the label to show all, and any other label
				// expands them and flips it to hide all.
				if (toggleAllTextView.text.contains("Hide", true)) {
					toggleAllTextView.text = root.context.getString(R.string.show_all)
					onJobCardUIStateSet(JobCardSate.CollapseAllJobCardItems(item.job.idValue))
				} else {
					toggleAllTextView.text = root.context.getString(R.string.hide_all)
					onJobCardUIStateSet(JobCardSate.ExpandAllJobCardItems(item.job.idValue))
				}
			}
			jobItemContracted.apply {
				root.setOnClickListener {
					// Asks for the opposite of the details' current visibility, so tapping an open
					// card requests closing; the position is read at click time, not at bind.
					onJobCardSelected(
						JobCardSelectionState.Selected(
							item.job.idValue,
							bindingAdapterPosition,
							!(jobCardDetails.isVisible)
						)
					)
				}
			}
			jceiTakeAction.setOnClickListener {
				onGoToJobClick(item)
			}
		}
	}

	fun shrinkOrExpendedJobCard(isExpanded: Boolean) {
		binding.jobCardDetails.isVisible = isExpanded
	}

	fun setJobCardSelectedState(isExpanded: Boolean) {
		binding.jobCardDetails.isVisible = isExpanded

	}

	fun expendAllJobCardItems() {
		toggleJobCardItemToggle(false)
	}

	fun collapseAllJobCardItems() {
		toggleJobCardItemToggle(true)
	}

	/**
	 * True collapses every child and false expands every child; each child is cast to JobCardItem,
	 * which holds for the views createJobCardContentView adds.
	 */
	private fun toggleJobCardItemToggle(isVisible: Boolean) {
		binding.jobCardContentsLinearLayout.apply {
			for (i in 0 until this.childCount) {
				(this.getChildAt(i) as JobCardItem).apply {
					if (isVisible) {
						collapseItem()
					} else {
						expendItem()
					}
				}
			}
		}
	}

	private fun setActionButtonText(jobState: Int) {
		// States 21 and 22 get fixed labels; otherwise, for example, skill 124 in state 136 gives
		// collect stock, skill 124 in state 389 gives confirm arrival, and anything else gives
		// take action.
		binding.jceiTakeAction.text = when (jobState) {
			21 -> {
				binding.root.context.getString(R.string.allocate_tl_to_job)
			}
			22 -> {
				binding.root.context.getString(R.string.accept_job)
			}
			else -> {
				if (job.skillIdValue == 124 && listOf(
						23,
						136,
						342,
					)
						.contains(jobState)
				) {
					binding.root.context.getString(R.string.collect_stock)
				} else {
					if (job.skill_id == 124 && listOf(389).contains(
							jobState
						)
					) {
						binding.root.context.getString(R.string.confirm_arrival)
					} else {
						binding.root.context.getString(R.string.take_action)
					}
				}
			}
		}
	}


	private fun setUpJobCardView(item: JobCardListItem) {
		binding.apply {
			val jobHelper = JobHelper(item.job)
			// backGroundColor goes to getDrawable, so it must be a drawable resource id.
			root.background =
				ContextCompat.getDrawable(binding.root.context, item.backGroundColor)
			jobCardDetails.isVisible = item.isExpended
			jobIdTextView.text = item.job.idValue.toString()
			jobClaimIdTextView.text = jobHelper.getClaimMid()
			jobClaimIdTitle.text = root.context.getString(R.string.installation_number)
			jobItemContracted.jciSuburb.text = item.job.suburbValue
			jobItemContracted.jciSkill.text = item.job.skillNameValue
			App.getStateDescription(
				root.context,
				item.job.stateIdValue,
				object :
					OnWorkCompleteCallback<String> {
					override fun onWorkComplete(result: String) {
						binding.jobItemContracted.jciStatus.text = result
					}
				})
			jobItemContracted.jciDate.text = item.appointmentDateDisplay.dateString
			jobItemContracted.jciTime.text = item.appointmentDateDisplay.timeString
			jobItemContracted.jciUnreadTitle.text =
				item.appointmentDateDisplay.appointmentInfo
			// Holders are reused for other jobs, so old content views are cleared first; without
			// this they would pile up.
			binding.jobCardContentsLinearLayout.removeAllViews()
			item.jobCardUIItems.forEach {
				createJobCardContentView(it)
			}
		}
	}

	fun showOrHideProgressBar(
		showProgressBar: Boolean,
		isRequestedJobCard: Boolean
	) {
		// Only the requesting card changes, and there the progress bar and action button swap, so
		// exactly one shows.
		if (isRequestedJobCard) {
			binding.progressbar.isVisible = (showProgressBar)
			binding.jceiTakeAction.isVisible = (!showProgressBar)
		}
	}

	private fun createJobCardContentView(jobCardUIItem: JobCardUIItem) {
		binding.apply {
			JobCardItem(root.context).apply {
				setItemTitle(jobCardUIItem.titleText)
				contentDescription = jobCardUIItem.contentsText
				setOnItemTitleClickListener {
					onJobCardItemToggle()
				}
				setOnItemToggleClickListener {
					onJobCardItemToggle()
				}
				// An icon of 0 means no trailing icon; the click listener is attached only when an
				// icon is set and the item supplies one.
				if (jobCardUIItem.icon == 0) {
					hideBottomTrailingIcon()
				} else {
					setTrailingIcon(jobCardUIItem.icon)
					showBottomTrailingIcon()
					jobCardUIItem.onTrailingIconClickListener?.let {
						setOnTrailingIconClickListener(it)
					}
				}
				jobCardContentsLinearLayout.addView(this)
			}
		}
	}

	internal fun onJobCardItemToggle() {
		// When no item's toggle shows '-', the label becomes show all; when none shows '+', it
		// becomes hide all; mixed states leave it unchanged, and with no items both hold, so hide
		// all is written last.
		var isAllExpended = binding.jobCardContentsLinearLayout.children.filter {
			(it as JobCardItem).toggleItem.text.contains("-")
		}.count() == 0
		var isAllCollapsed = binding.jobCardContentsLinearLayout.children.filter {
			(it as JobCardItem).toggleItem.text.contains("+")
		}.count() == 0
		if (isAllExpended) binding.toggleAllTextView.text =
			binding.root.context.getString(R.string.show_all)
		if (isAllCollapsed) binding.toggleAllTextView.text =
			binding.root.context.getString(R.string.hide_all)
	}
}
