package net.symetra.mobile.droid.ui.view.listitem

/** A button of a button-list page: its text and its background. */
class ButtonListItem(val text: String, val color: Int)
