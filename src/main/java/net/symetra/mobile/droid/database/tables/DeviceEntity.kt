package net.symetra.mobile.droid.database.tables

/** A replacement device used on a job: the item and its serial or IMEI. */
data class DeviceEntity(val jobId: Long, val item: String, val serialImei: String)
