/*
 * Opens the app's SQLite database and creates its three tables on first use. Jobs are keyed by id
 * with the owning user id stored beside the JSON, notes get automatic ids, and a device is unique
 * per job and item. get hands out one shared instance.
 */
package net.symetra.mobile.droid.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's storage: jobs by id and user (as Gson JSON), notes, and replacement devices.
 */
class AppDatabase private constructor(val appContext: Context) :
    SQLiteOpenHelper(appContext, "symetra.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE jobs (id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, job_id INTEGER NOT NULL, " +
                "prefix TEXT, text TEXT, extra TEXT, send_with_next_status INTEGER, " +
                "confirm_sent INTEGER, created_at INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE devices (job_id INTEGER NOT NULL, item TEXT NOT NULL, " +
                "serial_imei TEXT NOT NULL, PRIMARY KEY (job_id, item))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private var instance: AppDatabase? = null

        @Synchronized
        fun get(context: Context): AppDatabase {
            val app = context.applicationContext
            // The instance is reused while the application context is the same object. A different
            // context closes the old helper and opens a new one. @Synchronized keeps two threads
            // from each creating an instance.
            instance?.let { if (it.appContext === app) return it else it.close() }
            return AppDatabase(app).also { instance = it }
        }
    }
}
