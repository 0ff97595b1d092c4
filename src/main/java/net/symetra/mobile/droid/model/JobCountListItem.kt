/*
 * Pairs a job list type and flow page with a live job count.
 */
package net.symetra.mobile.droid.model

import androidx.lifecycle.LiveData
import net.symetra.mobile.droid.lib.util.enumerable.EnumTypes
import net.symetra.mobile.droid.model.enums.JobListType

data class JobCountListItem(
  var flowPage: EnumTypes.FlowPage,
  var jobListType: JobListType,
  var count: LiveData<Int>
) {
  val background = jobListType.backgroundDrawable

  /**
   * Ignores flowPage and compares the count's current value, so equality can change whenever the
   * LiveData updates.
   */
  override fun equals(other: Any?): Boolean =
    other is JobCountListItem &&
        other.count.value == this.count.value &&
        other.jobListType == this.jobListType

  override fun hashCode(): Int =
    jobListType.hashCode() * 31 + (count.value?.hashCode() ?: 0)
}
