package net.symetra.mobile.droid.ui.view.listitem

/** An item of a list where several can be chosen: its name, background and whether it is chosen. */
data class MultiSelectListItem(val name: String, val BGDrawableRes: Int, var isSelected: Boolean = false)
