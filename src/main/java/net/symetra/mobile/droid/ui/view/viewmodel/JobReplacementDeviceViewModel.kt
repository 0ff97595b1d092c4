/*
 * Writes the device used as a job's replacement into the devices table of the app database.
 */
package net.symetra.mobile.droid.ui.view.viewmodel

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModel
import net.symetra.mobile.droid.database.AppDatabase
import net.symetra.mobile.droid.datacontracts.receive.Job

/** Stores the replacement devices used on a job. */
class JobReplacementDeviceViewModel : ViewModel() {

    /** Stores the replacement item and its serial or IMEI for the job, replacing an earlier one. */
    fun insertIntoOrUpdateReplacementItemInfoInOfficeUse(job: Job, item: String, serialImei: String, context: Context) {
        // CONFLICT_REPLACE makes SQLite delete any row clashing on a unique or primary key before
        // inserting this one, so repeated writes for the same key leave a single row; the table
        // schema decides which columns form that key.
        AppDatabase.get(context).writableDatabase.insertWithOnConflict("devices", null, ContentValues().apply {
            put("job_id", job.idValue)
            put("item", item)
            put("serial_imei", serialImei)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
