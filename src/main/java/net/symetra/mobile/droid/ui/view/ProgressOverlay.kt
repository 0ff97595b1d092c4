/*
 * Shows and hides a loading overlay, setting its message before making it visible; the overlay
 * must contain a progress_message TextView or startLoader throws.
 */
package net.symetra.mobile.droid.ui.view

import android.view.View
import android.widget.TextView
import net.symetra.mobile.droid.R

/** The loader shown over a page while it waits: the overlay view with its message. */
class ProgressOverlay(private val overlay: View) {
    fun startLoader(message: String) {
        overlay.findViewById<TextView>(R.id.progress_message)!!.text = message
        overlay.visibility = View.VISIBLE
    }

    fun stopLoader() {
        overlay.visibility = View.GONE
    }
}
