package net.symetra.mobile.droid.datacontracts.receive

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.helper.JobHelper
import net.symetra.mobile.droid.helper.UserHelper

open class KUserExtras : UserExtras() {

    /**
     * List of all jobs associated to the current user.
     * Access is guarded by synchronizing on this list.
     */
    val jobsForUser = mutableListOf<Job>()

    /**
     * The contents are replaced rather than the reference, so every holder of jobsForUser sees the
     * new jobs.
     */
    suspend fun setJobsForUserK(jobsForUser : MutableList<Job>) = withContext(DispatchersHelper.getDB()) {
        synchronized(this@KUserExtras.jobsForUser) {
            this@KUserExtras.jobsForUser.clear()
            this@KUserExtras.jobsForUser.addAll(jobsForUser)
        }
    }

    /**
     * Merges the supplied list of jobs with the list of jobs that are attached
     * to this user
     *
     * @param jobsToMerge A list of jobs to be merged
     * @param pruneLocalIfMissing Default : false. If true, the jobs in the local (jobsForUser)
     * list will be pruned if they are not found in the jobsToMerge list.
     * @param doCanViewCheck Default : false. If true, the jobs will be checked to determine
     * if the user should be able to view them.
     */
    suspend fun mergeJobsListK(context: Context, jobsToMerge: MutableList<Job>, pruneLocalIfMissing: Boolean = false,
                        doCanViewCheck: Boolean = false) = withContext(DispatchersHelper.getDB()) {
        synchronized(jobsForUser) {
            // Both lists are reduced to the first entry per idValue, so each incoming job matches
            // at most one local entry. For example, ids [5, 7, 5] become [5, 7].
            cleanDuplicates(jobsToMerge)
            cleanDuplicates(jobsForUser)
            // Nulls must go before the loop below, which reads idValue from every local entry.
            removeNullsAndNonViewable(doCanViewCheck)
            for (job in jobsToMerge) {
                var matchFoundAt = -1
                for (i in jobsForUser.indices) {
                    if (jobsForUser[i].idValue == job.idValue) {
                        matchFoundAt = i
                        break
                    }
                }
                if (matchFoundAt >= 0) {
                    JobHelper(jobsForUser[matchFoundAt]).mergeJobIntoThis(job)
                } else {
                    jobsForUser.add(job)
                }
            }
            // Pruning runs after the merge, so only ids present in jobsToMerge remain.
            if (pruneLocalIfMissing) {
                pruneStaleJobs(jobsToMerge)
            }
            // The first pass only saw local jobs, so jobs just added from jobsToMerge are checked
            // here.
            if (doCanViewCheck) {
                removeNullsAndNonViewable(doCanViewCheck)
            }
            // This save is not awaited, so the merge can return before it finishes. It is handed
            // a copy taken under the lock, as the shared list may change once the lock is released.
            val jobsToSave = jobsForUser.toMutableList()
            CoroutineScope(DispatchersHelper.getDB()).launch {
                JobHelper.suspendSaveJobsNow(context, jobsToSave)
            }
            
            // Ensure the current job is still in this list
            if (currentJob != null && !jobsForUser.any { it.idValue == currentJob!!.idValue }) {
                // jobId is cleared with currentJob so neither refers to a job that has been
                // dropped from the list.
                currentJob = null
                jobId = 0L
            }
        }
    }

    private fun cleanDuplicates(jobs: MutableList<Job>) {
        // Lists of zero or one entry cannot hold duplicates.
        if (jobs.size <= 1) return
        
        val seen = LinkedHashSet<Long>()
        var i = 0
        while (i < jobs.size) {
            val id = jobs[i].idValue
            if (id in seen) {
                // i is not advanced because the next element shifts into slot i.
                jobs.removeAt(i)
            } else {
                seen.add(id)
                i++
            }
        }
    }

    private fun removeNullsAndNonViewable(doCanViewCheck: Boolean) {
        var i = 0
        while (i < jobsForUser.size) {
            val job = jobsForUser[i]
            if (job == null) {
                // Remove the null entries
                jobsForUser.removeAt(i)
            } else if (doCanViewCheck && !User.getInstance().canView(job)) {
                // remove non-viewable jobs
                jobsForUser.removeAt(i)
            } else {
                i++
            }
        }
    }

    private fun pruneStaleJobs(jobsToKeep: List<Job>) {
        val keepIds = jobsToKeep.map { it.idValue }.toHashSet()
        var i = 0
        while (i < jobsForUser.size) {
            if (jobsForUser[i].idValue !in keepIds) {
                jobsForUser.removeAt(i)
            } else {
                i++
            }
        }
    }

    suspend fun deleteJobK(context: Context?, jobToDelete: Job) {
        synchronized(jobsForUser) {
            for (i in jobsForUser.indices) {
                if (jobsForUser[i].idValue == jobToDelete.idValue) {
                    jobsForUser.removeAt(i)
                    break
                }
            }
        }
        // This check and the delete below run outside the lock.
        if (jobId == jobToDelete.idValue) {
            jobId = 0
            currentJob = null
        }
        val helper = JobHelper(jobToDelete)
        // A null context throws here, after the job has already left the list and currentJob may
        // have been cleared.
        helper.suspendDeleteJobNow(context!!)
    }

    /**
     * If the jobToMerge ID exists in the local jobsForUser list of jobs,
     * this will overwrite the object in the list with the updated. If the job has not been
     * modified for any reason and this rewrite is not desired, set force to false, which will
     * mergeJobIntoThis() the job instead of overwrite it.
     *
     * This will not lookup or update job information.
     *
     * This will also overwrite the current job if the id's match.
     *
     * @param jobToMerge the updated job object
     * @param force Forcefully rewrite the object or just merge into this with changes
     */
    fun mergeJobIntoLocalListAndCurrentJobK(jobToMerge: Job?, force: Boolean) {
        jobToMerge?.let {
            synchronized(jobsForUser) {
                var matchFoundAt = -1
                for (i in jobsForUser.indices) {
                    if (jobsForUser[i].idValue == jobToMerge.idValue) {
                        matchFoundAt = i
                        break
                    }
                }
                // A job whose id is not already listed is ignored, not added.
                if (matchFoundAt != -1) {
                    if (force) {
                        // A forced merge swaps in the passed object. Otherwise the local object is
                        // updated in place, and currentJob is pointed at that list entry.
                        jobsForUser[matchFoundAt] = jobToMerge
                        // && binds tighter than ||, so this matches either on currentJob's id or
                        // on jobId alone.
                        if (currentJob != null && currentJob!!.idValue == jobToMerge.idValue || jobId == jobToMerge.idValue) {
                            currentJob = jobToMerge
                        }
                    } else {
                        val localJobForUs = jobsForUser[matchFoundAt]
                        JobHelper(localJobForUs).mergeJobIntoThis(jobToMerge)
                        if (currentJob != null && currentJob!!.idValue == jobToMerge.idValue || jobId == jobToMerge.idValue) {
                            currentJob = localJobForUs
                        }
                    }
                }
            }
        }
    }

    suspend fun saveJobFromPush(context: Context, saveJob: Job?): Unit = withContext(DispatchersHelper.getDB()) {
        saveJob?.let { sj ->
            val jobs = JobHelper.getJobsForUserNow(
                context, User.getInstance().id
            )
            var job: Job? = null
            for (j in jobs) {
                if (j.idValue == sj.idValue) {
                    job = j
                    break
                }
            }
            if (job != null) {
                // The summary timestamp is reset only when the pushed job already existed locally.
                UserHelper.with(context).resetSummaryLastChecked()
                JobHelper(job).mergeJobIntoThis(sj)
                JobHelper.suspendSaveJob(context, job)
            } else {
                JobHelper.suspendSaveJob(context, sj)
            }
        }
    }

    /**
     * Saves the supplied jobs to the database and sets them as the jobs for this user.
     * @param summaryJobs The new list of summary jobs
     */
    suspend fun saveSummaryJobs(context: Context, summaryJobs: MutableList<Job>): Unit = withContext(DispatchersHelper.getDB()) {
        // An empty list leaves the stored jobs and the last-checked time unchanged.
        if (summaryJobs.isEmpty()) return@withContext

        val jobsInDB = JobHelper.getJobsForUserNow(
            context, User.getInstance().id
        )
        if (jobsInDB.isNotEmpty()) {
            for (jobFromServer in summaryJobs) {
                var jobInDB: Job? = null
                for (j in jobsInDB) {
                    if (j.idValue == jobFromServer.idValue) {
                        jobInDB = j
                        break
                    }
                }
                if (jobInDB != null) {
                    // Only copy the job summary information
                    JobHelper(jobInDB).setJobInformationFrom(jobFromServer)
                } else {
                    jobsInDB.add(jobFromServer)
                }
            }
        }
        // Where jobs were stored, the merged list is saved and kept, so stored details stay.
        val jobsToKeep = if (jobsInDB.isNotEmpty()) jobsInDB else summaryJobs
        JobHelper.suspendSaveJobsNow(context, jobsToKeep)
        setJobsForUserK(jobsToKeep)
        UserHelper.with(context).setSummaryLastChecked()
    }

    suspend fun updateCurrentJob(context: Context, jobHelper: JobHelper) {
        currentJob = jobHelper.loadJobFromDB(context)
    }
}
