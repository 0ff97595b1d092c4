/*
 * Starts the application by signing the user in from the settings and then starting Koin with the
 * two view models, so the user is known before any view model is made. ButtonColor holds drawable
 * ids for buttons. getStateDescription maps a state id to its name through two resource arrays
 * that run in step.
 */
package net.symetra.mobile.droid

import android.app.Application
import android.content.Context
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.helper.interfaces.OnWorkCompleteCallback
import net.symetra.mobile.droid.ui.view.viewmodel.CompleteBoqViewModel
import net.symetra.mobile.droid.ui.view.viewmodel.JobReplacementDeviceViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        User.signIn(this)
        // Stopping Koin first lets a second onCreate in the same process start it again, because
        // startKoin fails if Koin is already running.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(module {
                viewModel { CompleteBoqViewModel(androidContext()) }
                viewModel { JobReplacementDeviceViewModel() }
            })
        }
    }

    /** The backgrounds of the flow's buttons. */
    object ButtonColor {
        @JvmField val green = R.drawable.bg_button_green
        @JvmField val orange = R.drawable.bg_button_orange
        @JvmField val red = R.drawable.bg_button_red
    }

    companion object {
        /** Hands on the state's name from the resources; an unnamed state reads as its number. */
        fun getStateDescription(context: Context, stateId: Int, callback: OnWorkCompleteCallback<String>) {
            // The arrays run in step: the name at a position belongs to the id at the same
            // position. With ids [1, 5] and names [A, B], state 5 gives B, and state 7 is missing
            // from the ids so it gives "7".
            val index = context.resources.getIntArray(R.array.state_ids).indexOf(stateId)
            callback.onWorkComplete(
                if (index >= 0) context.resources.getStringArray(R.array.state_names)[index] else stateId.toString()
            )
        }
    }
}
