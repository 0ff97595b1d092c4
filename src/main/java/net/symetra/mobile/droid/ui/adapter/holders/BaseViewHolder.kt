package net.symetra.mobile.droid.ui.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun onBindVewHolder(data: T)
}
