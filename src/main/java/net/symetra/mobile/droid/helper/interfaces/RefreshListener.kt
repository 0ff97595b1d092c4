/*
 * Starts a refresh and receives the listener to notify when it completes.
 */
package net.symetra.mobile.droid.helper.interfaces

interface RefreshListener {
    fun onRefresh(refreshDoneListener: RefreshDoneListener)
}
