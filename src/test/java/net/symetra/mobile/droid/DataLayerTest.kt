/*
 * Robolectric tests of how the User instance and JobHelper keep the in-memory job list, the
 * current job and the local database in step. They cover merging a fetched list, deleting a job,
 * merging one job into the list, saving pushed and summary jobs, reloading the current job and
 * sending an update to a backend the test starts.
 */
package net.symetra.mobile.droid

import kotlinx.coroutines.runBlocking
import net.symetra.mobile.droid.database.AppDatabase
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.helper.JobHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val user = User.getInstance()
    /**
     * Ids of the jobs stored for user id 1, in the order getJobsForUserNow returns them.
     */
    private fun storedIds() = JobHelper.getJobsForUserNow(context(), 1).map { it.idValue }

    @Test
    fun mergeDropsDuplicatesPrunesAndChecksViewing() = runBlocking {
        // The starting list holds job 1 twice and a job of user 2, and currentJob points at that
        // second entry.
        user.setJobsForUserK(mutableListOf(job(1), job(2, userId = 2), job(1, state = 5)))
        user.currentJob = user.jobsForUser[1]
        // The merge is expected to collapse both repeated ids, take state 9 from the incoming job
        // 1, prune job 2 because the incoming list lacks it, and clear currentJob, which pointed
        // at the pruned job.
        user.mergeJobsListK(context(), mutableListOf(job(3), job(3), job(1, state = 9)), pruneLocalIfMissing = true, doCanViewCheck = true)
        assertEquals(listOf(1L, 3L), user.jobsForUser.map { it.idValue })
        assertEquals(9, user.jobsForUser[0].stateIdValue)
        assertNull(user.currentJob)
        // The stored ids are polled until they match the merged list rather than checked once.
        idleUntil { storedIds() == listOf(1L, 3L) }
    }

    @Test
    fun deleteRemovesTheJobEverywhere() = runBlocking {
        val doomed = job(4)
        JobHelper.suspendSaveJob(context(), doomed)
        user.setJobsForUserK(mutableListOf(doomed, job(5)))
        user.jobId = 4
        user.currentJob = doomed
        user.deleteJobK(context(), doomed)
        assertEquals(listOf(5L), user.jobsForUser.map { it.idValue })
        assertNull(user.currentJob)
        // Deleting the current job also resets jobId to 0.
        assertEquals(0L, user.jobId)
        assertTrue(storedIds().isEmpty())
    }

    @Test
    fun mergeIntoListReplacesOrMergesAndFollowsTheCurrentJob() = runBlocking {
        val local = job(6, info = "<job_information/>")
        user.setJobsForUserK(mutableListOf(local))
        user.jobId = 6
        user.mergeJobIntoLocalListAndCurrentJobK(job(6, state = 7), force = false)
        // Without force the incoming fields are merged into the existing object, so its identity
        // stays and its state becomes 7.
        assertTrue(user.currentJob === local)
        assertEquals(7, local.stateIdValue)
        val replacement = job(6, state = 8)
        // With force the incoming object itself replaces both the list entry and the current job.
        user.mergeJobIntoLocalListAndCurrentJobK(replacement, force = true)
        assertTrue(user.currentJob === replacement && user.jobsForUser[0] === replacement)
        // An id absent from the list is not added, even with force.
        user.mergeJobIntoLocalListAndCurrentJobK(job(99), force = true)
        assertEquals(1, user.jobsForUser.size)
    }

    @Test
    fun pushMergesIntoTheStoredJobOrSavesANewOne() = runBlocking {
        JobHelper.suspendSaveJob(context(), job(7, info = "<job_information><a>1</a></job_information>"))
        user.saveJobFromPush(context(), job(7, state = 30))
        user.saveJobFromPush(context(), job(8, state = 31))
        val stored = JobHelper.getJobsForUserNow(context(), 1)
        assertEquals(listOf(30, 31), stored.map { it.stateIdValue })
        // The tag stored before the push survives it, while the state comes from the pushed copy.
        assertEquals("1", JobHelper(stored[0]).jobInformation["a"]!!.value)
    }

    @Test
    fun summaryKeepsTheStoredDetailsAndAddsNewJobs() = runBlocking {
        JobHelper.suspendSaveJob(context(), job(9, info = "<job_information><a>2</a></job_information>"))
        user.saveSummaryJobs(context(), mutableListOf(job(9, state = 40), job(10, state = 41)))
        // Both the in-memory list and the database must hold the new state, the earlier stored tag
        // and the added job.
        for (jobs in listOf(user.jobsForUser, JobHelper.getJobsForUserNow(context(), 1))) {
            assertEquals(listOf(9L, 10L), jobs.map { it.idValue })
            assertEquals(40, jobs[0].stateIdValue)
            assertEquals("2", JobHelper(jobs[0]).jobInformation["a"]!!.value)
        }
    }

    @Test
    fun updateCurrentJobLoadsItFromTheDatabase() = runBlocking {
        JobHelper.suspendSaveJob(context(), job(11, state = 50))
        user.updateCurrentJob(context(), JobHelper(job(11)))
        assertEquals(50, user.currentJob!!.stateIdValue)
    }

    @Test
    fun updateJobToServerTakesTheServersJobOrFailsForAnUnknownOne() = runBlocking {
        val backend = startBackend()
        try {
            // The update is expected to reach the backend with the note and both flags, leave the
            // backend's job at state 23, store the backend's copy locally (hence the suburb
            // Sandton), and keep the local kept tag.
            val known = JobHelper(job(101, state = 23, info = "<job_information><kept>1</kept></job_information>"))
            assertTrue(known.updateJobToServer(context(), "note", ism4mMode = true, generatePdf = true))
            val update = backend.updates.last()
            assertEquals("note", update["note"].asString)
            assertTrue(update["ism4m_mode"].asBoolean && update["generate_pdf"].asBoolean)
            assertEquals(23, backend.jobs[101]!!["state_id"].asInt)
            assertEquals("Sandton", JobHelper.getJobsForUserNow(context(), 1).single().suburbValue)
            assertEquals("1", known.jobInformation["kept"]!!.value)
            // Job 999 is unknown to the backend, so the update returns false and no second job is
            // stored.
            assertFalse(JobHelper(job(999)).updateJobToServer(context(), "note"))
            assertEquals(1, JobHelper.getJobsForUserNow(context(), 1).size)
        } finally {
            backend.stop()
        }
    }
}
