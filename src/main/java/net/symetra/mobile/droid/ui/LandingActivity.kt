package net.symetra.mobile.droid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.classes.FragmentDataUtil
import net.symetra.mobile.droid.databinding.JobCardListItemLayoutBinding
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.lib.util.GeoUtil
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.model.JobCardListItem
import net.symetra.mobile.droid.model.JobCardUIItem
import net.symetra.mobile.droid.network.BackendClient
import net.symetra.mobile.droid.ui.adapter.viewholder.JobCardListViewHolder
import net.symetra.mobile.droid.ui.view.viewmodel.JobCardSate
import net.symetra.mobile.droid.ui.view.viewmodel.JobCardSelectionState
import java.io.IOException

/**
 * The launcher: lists the signed-in user's jobs as cards, first from the database, then from the
 * backend's job summary. "Take action" opens the job's flow.
 */
class LandingActivity : FragmentActivity() {
    private val items = mutableListOf<JobCardListItem>()
    private lateinit var jobs: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        jobs = findViewById<RecyclerView>(R.id.landing_jobs)!!
        jobs.layoutManager = LinearLayoutManager(this)
        jobs.adapter = JobCardAdapter()
        val user = User.getInstance()
        CoroutineScope(DispatchersHelper.main).launch {
            user.setJobsForUserK(withContext(DispatchersHelper.getDB()) {
                JobHelper.getJobsForUserNow(this@LandingActivity, user.id)
            })
            showJobs()
            try {
                val summary = withContext(DispatchersHelper.getDB()) { BackendClient.getJobSummary(this@LandingActivity, user.id) }
                user.saveSummaryJobs(this@LandingActivity, summary)
                showJobs()
            } catch (e: IOException) {
                // The backend can't be reached: the stored jobs stay listed.
            }
        }
    }

    private fun showJobs() {
        val user = User.getInstance()
        items.clear()
        synchronized(user.jobsForUser) { user.jobsForUser.mapTo(items) { cardOf(it) } }
        jobs.adapter!!.notifyDataSetChanged()
    }

    private fun isPaused(job: Job) = job.stateAtPauseValue != 0 || JobHelper(job).jobInformation.contains("state_at_pause")

    private fun cardOf(job: Job): JobCardListItem {
        val rows = mutableListOf<JobCardUIItem>()
        if (job.slocationValue.isNotEmpty()) {
            rows.add(JobCardUIItem(getString(R.string.location), job.slocationValue, icon = R.drawable.ic_navigate) {
                startActivity(GeoUtil.getGoogleMapsNavIntent(job.slocationValue))
            })
        }
        rows.add(JobCardUIItem(getString(R.string.claim_type), (job.claim_type ?: 0).toString(), icon = 0))
        return JobCardListItem(
            job,
            if (isPaused(job)) R.drawable.bg_job_card_paused else R.drawable.bg_job_card,
            false,
            JobCardListItem.AppointmentDateDisplay.of(job),
            rows,
        )
    }

    private fun holderOf(jobId: Long): JobCardListViewHolder? =
        jobs.findViewHolderForAdapterPosition(items.indexOfFirst { it.job.idValue == jobId }) as? JobCardListViewHolder

    private fun onJobCardState(state: JobCardSate) {
        when (state) {
            is JobCardSate.CollapseAllJobCardItems -> holderOf(state.jobId)?.collapseAllJobCardItems()
            is JobCardSate.ExpandAllJobCardItems -> holderOf(state.jobId)?.expendAllJobCardItems()
        }
    }

    private fun onJobCardSelected(state: JobCardSelectionState) {
        if (state is JobCardSelectionState.Selected) {
            items.getOrNull(state.position)?.isExpended = state.isExpanded
            holderOf(state.jobId)?.setJobCardSelectedState(state.isExpanded)
        }
    }

    /** Makes the job current and opens its flow: where its work was paused, at WorkPaused. */
    private fun takeAction(item: JobCardListItem) {
        val user = User.getInstance()
        user.currentJob = item.job
        user.jobId = item.job.idValue
        FragmentDataUtil.clear()
        val page = if (isPaused(item.job)) FlowPage.WorkPaused else FlowPage.DoHaveStock
        startActivity(FlowActivity.intent(this, page, item.job.idValue))
    }

    private inner class JobCardAdapter : RecyclerView.Adapter<JobCardListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = JobCardListViewHolder(
            JobCardListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            ::takeAction, ::onJobCardState, ::onJobCardSelected,
        )

        override fun onBindViewHolder(holder: JobCardListViewHolder, position: Int) = holder.bind(items[position])

        override fun getItemCount() = items.size
    }
}
