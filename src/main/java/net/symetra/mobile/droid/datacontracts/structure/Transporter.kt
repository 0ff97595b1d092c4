package net.symetra.mobile.droid.datacontracts.structure

/** State shared by the pages of the flow. */
object Transporter {
    /** Set while a page handles a press, so a second press is ignored until the page is done. */
    var isClicked = false

    /** The index of the page shown, in FragmentDataUtil's pages. */
    var mFragmentIndex = 0
}
