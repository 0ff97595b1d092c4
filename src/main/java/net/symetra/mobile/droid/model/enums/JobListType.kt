package net.symetra.mobile.droid.model.enums

import net.symetra.mobile.droid.R

/** A list of jobs on the landing, with the background its count is shown on. */
enum class JobListType(val backgroundDrawable: Int) {
    Active(R.drawable.bg_button_green),
    Paused(R.drawable.bg_button_orange),
}
