package net.symetra.mobile.droid.ui.view.listitem

/** A button of a button-list page: its text and its background. */
class ButtonListItem(val text: String, val color: Int) {
    /** Equal to a String that holds its text, or to an item with the same text and background. */
    override fun equals(other: Any?): Boolean = when (other) {
        is String -> text == other
        is ButtonListItem -> text == other.text && color == other.color
        else -> false
    }

    override fun hashCode(): Int = text.hashCode()
}
