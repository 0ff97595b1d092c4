/*
 * Stores notes in the notes table on the IO dispatcher. An instance keeps the context given to
 * with and gets the shared database on each save.
 */
package net.symetra.mobile.droid.helper

import android.content.ContentValues
import android.content.Context
import kotlinx.coroutines.withContext
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.database.AppDatabase
import net.symetra.mobile.droid.database.tables.Note

class NoteHelper private constructor(private val context: Context) {

    /**
     * Returns the new row's id from the auto-increment key, or -1 when SQLite rejects the row. The
     * two flags are stored as 1 or 0.
     */
    suspend fun saveNote(note: Note): Long = withContext(DispatchersHelper.getDB()) {
        AppDatabase.get(context).writableDatabase.insert("notes", null, ContentValues().apply {
            put("job_id", note.jobId)
            put("prefix", note.prefix)
            put("text", note.text)
            put("extra", note.extra)
            put("send_with_next_status", note.sendWithNextStatus)
            put("confirm_sent", note.confirmSent)
            put("created_at", note.createdAt)
        })
    }

    companion object {
        fun with(context: Context) = NoteHelper(context)
    }
}
