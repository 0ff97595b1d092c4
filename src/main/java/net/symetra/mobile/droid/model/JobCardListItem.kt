package net.symetra.mobile.droid.model

import net.symetra.mobile.droid.datacontracts.receive.Job

/** A job as its card on the landing shows it. */
data class JobCardListItem(
    val job: Job,
    val backGroundColor: Int,
    var isExpended: Boolean,
    val appointmentDateDisplay: AppointmentDateDisplay,
    val jobCardUIItems: List<JobCardUIItem>,
) {
    data class AppointmentDateDisplay(val dateString: String, val timeString: String, val appointmentInfo: String) {
        companion object {
            /** Splits an appointment of "yyyy-MM-dd HH:mm" into its date and time. */
            fun of(job: Job): AppointmentDateDisplay {
                val parts = (job.appointment ?: "").trim().split(" ", limit = 2)
                return AppointmentDateDisplay(parts[0], parts.getOrElse(1) { "" }, job.appointment_info ?: "")
            }
        }
    }
}
