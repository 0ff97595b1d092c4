package net.symetra.mobile.droid.ui.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.symetra.mobile.droid.AppSettings
import net.symetra.mobile.droid.DispatchersHelper
import net.symetra.mobile.droid.R
import net.symetra.mobile.droid.datacontracts.receive.Job
import net.symetra.mobile.droid.datacontracts.receive.User
import net.symetra.mobile.droid.datacontracts.structure.Transporter
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes.FlowPage
import net.symetra.mobile.droid.ui.FlowActivity
import net.symetra.mobile.droid.ui.view.ProgressOverlay
import net.symetra.mobile.droid.util.Notify

/**
 * What the flow's pages share: the current job and user, the director, the loader and the
 * handling of a press. When the view is made, the page's init() and viewCreated() run.
 */
abstract class FlowPageFragment(private val layout: Int) : Fragment() {
    abstract var myPage: FlowPage

    lateinit var job: Job
    lateinit var progressOverlay: ProgressOverlay
    protected lateinit var pageView: View

    val user: User get() = User.getInstance()
    val baseActivity: FragmentActivity get() = requireActivity()
    val director: FlowActivity? get() = activity as? FlowActivity

    val isProd: Boolean get() = AppSettings.getEnvironment(requireContext()) == "prod"
    val isUAT: Boolean get() = AppSettings.getEnvironment(requireContext()) == "uat"
    val isDev: Boolean get() = AppSettings.getEnvironment(requireContext()) == "dev"

    abstract fun init()

    open fun viewCreated() {}

    open fun viewCreated(view: View) = viewCreated()

    fun getaString(resId: Int): String = getString(resId)

    fun alert(message: String) {
        Notify.with(baseActivity).dialog().alert().message(message).show()
    }

    /** The flow has no job to work on: back to the landing. */
    fun inFlowAndJobIsNull() {
        director?.goTo_Landing()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pageView = view
        progressOverlay = ProgressOverlay(view.findViewById<View>(R.id.progress_overlay)!!)
        user.getCurrentJob(requireContext())?.let { job = it }
        init()
        viewCreated(view)
    }

    override fun onResume() {
        super.onResume()
        Transporter.isClicked = false
    }

    /** Runs the page's handler in a coroutine; a press while one is handled is ignored. */
    protected fun handlePress(handler: suspend () -> Unit) {
        if (Transporter.isClicked) return
        Transporter.isClicked = true
        CoroutineScope(DispatchersHelper.main).launch { handler() }
    }
}
