/*
 * Wraps one Job to read and change its state, its job information XML and its vouchers. Jobs are
 * stored in the jobs table as Gson JSON keyed by id, with the user id alongside. Changes are made
 * on the Job object first and reach the database only through saveJob or the suspend variants,
 * which move the write to the IO dispatcher. updateJobToServer sends the state to the backend and
 * merges the returned summary into the job.
 */
package net.symetra.mobile.droid.helper

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.duck.bradley.dataobject.DataObject
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.database.AppDatabase
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.network.BackendClient
import net.symetra.mobile.droid.network.UpdateJobRequest
import java.io.IOException

/**
 * The job's rules and its storage.
 */
class JobHelper(val job: Job) {

    val stateId: Int get() = job.stateIdValue

    val tempState: Int get() = job.tempStateValue

    val claimType: Int get() = job.claim_type ?: 0

    /** A fresh tree of the job's information XML; write changes back with setJobInformationAndSave. */
    val jobInformation: DataObject get() = DataObject.fromXML(job.job_information, JOB_INFORMATION)

    /**
     * Reading this when the job has no vouchers creates an empty list and stores it on the job, so
     * additions through the result are kept.
     */
    val vouchers: MutableList<Job.Voucher>
        get() = job.vouchers ?: mutableListOf<Job.Voucher>().also { job.vouchers = it }

    fun getClaimMid(): String = job.claim_mid ?: ""

    /**
     * Gives null when the group or the tag is missing; each call parses the whole XML again.
     */
    fun getJobInfoTag(group: String, tag: String): String? = jobInformation[group]?.get(tag)?.value

    /** The temp state becomes the job's state. */
    suspend fun applyTempState(context: Context) {
        // A temp state of 0 counts as unset and leaves the state alone; the job is saved either
        // way.
        if (job.tempStateValue != 0) job.state_id = job.temp_state
        suspendSaveJob(context)
    }

    suspend fun suspendSetStateId(context: Context, stateId: Int) {
        job.state_id = stateId
        suspendSaveJob(context)
    }

    suspend fun suspendSetTempStateAndSave(context: Context, state: Int, saveImmediately: Boolean) {
        job.temp_state = state
        if (saveImmediately) suspendSaveJob(context)
    }

    suspend fun suspendUpdateJobInformation(context: Context, tag: String, value: String, saveImmediately: Boolean) {
        val info = jobInformation
        info[tag] = value
        setJobInformationAndSave(context, info, saveImmediately)
    }

    /** Sets the tag inside the group of the job information and saves the job. */
    suspend fun updateJobInfo(context: Context, group: String, tag: String, value: String) {
        val info = jobInformation
        // The tree is parsed fresh, so this edit persists only because setJobInformationAndSave
        // writes it back.
        info.root.child(group)[tag] = value
        setJobInformationAndSave(context, info, true)
    }

    suspend fun setJobInformationAndSave(context: Context, info: DataObject, save: Boolean) {
        // The XML is written back onto the job even when save is false, so a later save stores it.
        job.job_information = info.toXML()
        if (save) suspendSaveJob(context)
    }

    /** Puts the voucher in place of the job's voucher with its id; the next save stores it. */
    fun suspendUpdateSingleVoucher(voucher: Job.Voucher) {
        // A voucher whose id is not on the job is dropped, not added. The ids compare as Long
        // values, so two null ids match.
        val index = vouchers.indexOfFirst { it.id == voucher.id }
        if (index >= 0) vouchers[index] = voucher
    }

    fun saveJob(context: Context) = saveJob(context, job)

    suspend fun suspendSaveJob(context: Context) = suspendSaveJob(context, job)

    suspend fun suspendDeleteJobNow(context: Context) = withContext(DispatchersHelper.getDB()) {
        AppDatabase.get(context).writableDatabase.delete("jobs", "id = ?", arrayOf(job.idValue.toString()))
    }

    /**
     * Reads the row with this job's id and returns a new Job parsed from its JSON, or null when
     * there is no such row. The wrapped job is left unchanged.
     */
    fun loadJobFromDB(context: Context): Job? =
        AppDatabase.get(context).readableDatabase
            .rawQuery("SELECT json FROM jobs WHERE id = ?", arrayOf(job.idValue.toString()))
            .use { if (it.moveToFirst()) gson.fromJson(it.getString(0), Job::class.java) else null }

    /** Copies every field that the other job holds into this job. */
    fun mergeJobIntoThis(other: Job) {
        // The summary fields go first, then the detail fields. In both steps a null in the other
        // job leaves this job's value as it was, so a copy without answers does not wipe them.
        setJobInformationFrom(other)
        other.state_at_pause?.let { job.state_at_pause = it }
        other.job_information?.let { job.job_information = it }
        other.vouchers?.let { job.vouchers = it }
        other.answers?.let { job.answers = it }
    }

    /** Copies only the summary fields that the other job holds. */
    fun setJobInformationFrom(other: Job) {
        other.id?.let { job.id = it }
        other.state_id?.let { job.state_id = it }
        other.temp_state?.let { job.temp_state = it }
        other.skill_id?.let { job.skill_id = it }
        other.skill_name?.let { job.skill_name = it }
        other.suburb?.let { job.suburb = it }
        other.slocation?.let { job.slocation = it }
        other.claim_type?.let { job.claim_type = it }
        other.claim_mid?.let { job.claim_mid = it }
        other.appointment?.let { job.appointment = it }
        other.appointment_info?.let { job.appointment_info = it }
        other.user_id?.let { job.user_id = it }
    }

    /**
     * Sends the job's state, temp state and the note to the backend, then takes the summary of the
     * job it answers with and saves it. Gives false when the backend can't be reached or refuses.
     */
    suspend fun updateJobToServer(
        context: Context,
        note: String,
        ism4mMode: Boolean = false,
        generatePdf: Boolean = false,
    ): Boolean = withContext(DispatchersHelper.getDB()) {
        try {
            // The state and temp state are sent as they are, nulls included, under the job's id,
            // which is 0 when the job has none.
            val request = UpdateJobRequest(job.idValue, job.state_id, job.temp_state, note, ism4mMode, generatePdf)
            // The reply is merged through setJobInformationFrom, so only the summary fields the
            // backend fills are changed. saveJob already runs on this IO context, so the suspend
            // save is not needed here.
            setJobInformationFrom(BackendClient.updateJob(context, request))
            saveJob(context)
            true
        } catch (e: IOException) {
            false
        }
    }

    companion object {
        const val JOB_INFORMATION = "job_information"
        private val gson = Gson()

        private fun insert(db: SQLiteDatabase, job: Job) {
            // CONFLICT_REPLACE turns an insert for an existing id into a replacement of that row,
            // so saving works as an upsert.
            db.insertWithOnConflict("jobs", null, ContentValues().apply {
                put("id", job.idValue)
                put("user_id", job.userIdValue)
                put("json", gson.toJson(job))
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }

        fun saveJob(context: Context, job: Job) = insert(AppDatabase.get(context).writableDatabase, job)

        suspend fun suspendSaveJob(context: Context, job: Job) =
            withContext(DispatchersHelper.getDB()) { saveJob(context, job) }

        suspend fun suspendSaveJobsNow(context: Context, jobs: List<Job>) = withContext(DispatchersHelper.getDB()) {
            val db = AppDatabase.get(context).writableDatabase
            // All the jobs go into one transaction. setTransactionSuccessful runs only if every
            // insert returns, so an exception makes endTransaction roll back the whole batch.
            db.beginTransaction()
            try {
                jobs.forEach { insert(db, it) }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Lists the user's stored jobs ordered by id, as fresh Job objects; an unknown user gives
         * an empty list.
         */
        fun getJobsForUserNow(context: Context, userId: Long): MutableList<Job> =
            AppDatabase.get(context).readableDatabase
                .rawQuery("SELECT json FROM jobs WHERE user_id = ? ORDER BY id", arrayOf(userId.toString()))
                .use { cursor ->
                    val jobs = mutableListOf<Job>()
                    while (cursor.moveToNext()) jobs.add(gson.fromJson(cursor.getString(0), Job::class.java))
                    jobs
                }
    }
}
