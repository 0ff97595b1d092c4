/*
 * Completion signal given to a refresh handler to call when it is done.
 */
package net.symetra.mobile.droid.helper.interfaces

interface RefreshDoneListener {
    fun onRefreshDone()
}
