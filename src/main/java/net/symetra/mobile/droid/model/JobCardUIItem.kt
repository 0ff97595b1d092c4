/*
 * Holds a job card's texts, icon, mutable collapsed flag and optional trailing-icon callback.
 */
package net.symetra.mobile.droid.model

data class JobCardUIItem(
  val titleText: String,
  val contentsText: String,
  var isCollapsed: Boolean = true,
  val icon: Int,
  val onTrailingIconClickListener: (() -> Unit)? = null
)
