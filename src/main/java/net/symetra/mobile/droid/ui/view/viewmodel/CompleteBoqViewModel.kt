/*
 * Builds a job-update request and sends it to the backend, publishing each step as a
 * NetworkRequestState through a read-only StateFlow. The state starts Idle, becomes Loading before
 * the call, then Success with the returned Job or Failure with an error text. Screens read
 * updateJobRequestStateFlow; only this class writes the mutable state.
 */
package net.symetra.mobile.droid.ui.view.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.network.BackendClient
import net.symetra.mobile.droid.network.UpdateJobRequest
import net.symetra.mobile.droid.util.NetworkRequestState
import java.io.IOException

/** Sends a completed BOQ's job update to the office. */
class CompleteBoqViewModel(private val context: Context) : ViewModel() {
    private val updateJobRequestState = MutableStateFlow<NetworkRequestState<Job>>(NetworkRequestState.Idle)
    val updateJobRequestStateFlow: StateFlow<NetworkRequestState<Job>> = updateJobRequestState

    /**
     * The second request field is always null here; the other arguments pass through in order.
     */
    fun getUpdateJobRequestData(jobID: Long, tempState: Int, note: String, ism4mMode: Boolean) =
        UpdateJobRequest(jobID, null, tempState, note, ism4mMode)

    fun updateRemoteJobState(request: UpdateJobRequest) {
        updateJobRequestState.value = NetworkRequestState.Loading("Sending to the office…")
        CoroutineScope(DispatchersHelper.main).launch {
            // Only IOException becomes Failure, using its message or, when that is null, its
            // toString.
            updateJobRequestState.value = try {
                NetworkRequestState.Success(withContext(DispatchersHelper.getDB()) { BackendClient.updateJob(context, request) })
            } catch (e: IOException) {
                NetworkRequestState.Failure(e.message ?: e.toString())
            }
        }
    }
}
