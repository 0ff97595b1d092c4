/*
 * Cancels a job's delivery-reminder alarm by rebuilding the broadcast PendingIntent; action,
 * package and the request code taken from the job id must match those used when it was scheduled.
 */
package net.symetra.mobile.droid.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import net.symetra.mobile.droid.datacontracts.receive.Job

object ScheduleReminderUtil {
    const val ACTION_DELIVERY_REMINDER = "net.symetra.mobile.droid.DELIVERY_REMINDER"

    /** Cancels the alarm that reminds of the job's stock delivery, where one is set. */
    fun cancelDeliveryReminder(context: Context, job: Job) {
        val intent = Intent(ACTION_DELIVERY_REMINDER).setPackage(context.packageName)
        // FLAG_NO_CREATE yields null when no matching PendingIntent exists, and the method then
        // returns without cancelling.
        val pending = PendingIntent.getBroadcast(
            context, job.idValue.toInt(), intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        ) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pending)
        pending.cancel()
    }
}
