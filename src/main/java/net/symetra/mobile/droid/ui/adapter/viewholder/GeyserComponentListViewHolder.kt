/*
 * Binds a MultiSelectListItem to a selectable row, showing its name, its own background and a left
 * marker for selection.
 */
package net.symetra.mobile.droid.ui.adapter.viewholder

import android.view.View
import net.symetra.mobile.droid.databinding.SelectableItemBinding
import net.symetra.mobile.droid.ui.adapter.holders.BaseViewHolder
import net.symetra.mobile.droid.ui.view.listitem.MultiSelectListItem

class GeyserComponentListViewHolder(private val binding: SelectableItemBinding) :
    BaseViewHolder<MultiSelectListItem>(binding.root) {

    override fun onBindVewHolder(data: MultiSelectListItem) {
        binding.apply {
            gcsiName.text = data.name
            gcsiContainer.setBackgroundResource(data.BGDrawableRes)
            // INVISIBLE rather than GONE keeps the marker's space, so the name does not shift when
            // selection changes.
            gcsiLeft.visibility = if (data.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
