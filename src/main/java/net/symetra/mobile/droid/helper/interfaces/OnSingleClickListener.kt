/*
 * Click listener that drops any click arriving less than one second after the previous click and
 * passes the rest to onSingleClick. wrap adapts an existing listener to the same behaviour.
 */
package net.symetra.mobile.droid.helper.interfaces

import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {

    private var mLastClickTime: Long = 0
    private val minDelayMs: Long = 1000

    override fun onClick(v: View) {
        val lastClickTime = mLastClickTime
        val now = System.currentTimeMillis()
        // The time is stored before the check, so rejected clicks also restart the window: taps
        // every 800 ms fire only the first.
        mLastClickTime = now
        if (now - lastClickTime >= minDelayMs)
            onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)

    companion object {
        @JvmStatic
        fun wrap(onClickListener: View.OnClickListener): View.OnClickListener {
            return object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    onClickListener.onClick(v)
                }
            }
        }
    }
}
