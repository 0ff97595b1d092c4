/*
 * Reports, without any payload, whether a job update completed or failed.
 */
package net.symetra.mobile.droid.helper.interfaces

interface UpdateJobCallback {

    fun onUpdateJobComplete()

    fun onUpdateJobError()

}
