/*
 * Models a request's progress as a sealed state and lets a screen react to it. The extension
 * collects a StateFlow on the main dispatcher, routes each state to its handler, and cancels the
 * collection when the lifecycle owner reaches ON_DESTROY.
 */
package net.symetra.mobile.droid.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import net.symetra.mobile.droid.DispatchersHelper

/** The state of a network request. */
sealed class NetworkRequestState<out T> {
    object Idle : NetworkRequestState<Nothing>()
    class Loading(val message: String) : NetworkRequestState<Nothing>()
    class Failure(val error: String) : NetworkRequestState<Nothing>()
    class Success<T>(val data: T) : NetworkRequestState<T>()
}

/** Calls the handler of each state the request reaches, until the owner is destroyed. */
fun <T> StateFlow<NetworkRequestState<T>>.observeNetworkRequestFlow(
    lifecycleOwner: LifecycleOwner,
    onLoading: (String) -> Unit,
    onFailure: (String) -> Unit,
    onSuccess: (T) -> Unit,
) {
    // Collecting a StateFlow delivers its current value first, so a request already Loading or
    // finished is reported at once.
    val collecting = CoroutineScope(DispatchersHelper.main).launch {
        collect { state ->
            when (state) {
                is NetworkRequestState.Loading -> onLoading(state.message)
                is NetworkRequestState.Failure -> onFailure(state.error)
                is NetworkRequestState.Success -> onSuccess(state.data)
                // Idle triggers no handler, so the initial state is silent.
                NetworkRequestState.Idle -> {}
            }
        }
    }
    lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) collecting.cancel()
    })
}
