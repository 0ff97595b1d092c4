/*
 * A note attached to a job, stamped with the time the object is created. makeNewNote takes the
 * job's id, which is 0 when the job has none.
 */
package net.symetra.mobile.droid.database.tables

import net.symetra.mobile.droid.datacontracts.receive.Job

data class Note(
    val jobId: Long,
    val prefix: String,
    val text: String,
    val extra: String,
    val sendWithNextStatus: Boolean,
    val confirmSent: Boolean,
    val createdAt: Long = System.currentTimeMillis(),
) {
    companion object {
        fun makeNewNote(
            job: Job,
            prefix: String,
            text: String,
            extra: String,
            sendWithNextStatus: Boolean,
            confirmSent: Boolean,
        ) = Note(job.idValue, prefix, text, extra, sendWithNextStatus, confirmSent)
    }
}
