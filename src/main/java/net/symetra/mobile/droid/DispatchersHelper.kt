/*
 * Names the dispatchers the code uses: the main thread for the UI, and the IO pool for database
 * work.
 */
package net.symetra.mobile.droid

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatchersHelper {
    val main: CoroutineDispatcher = Dispatchers.Main

    fun getDB(): CoroutineDispatcher = Dispatchers.IO
}
