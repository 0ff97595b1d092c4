package net.symetra.mobile.droid.ui.custom_components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.symetra.mobile.droid.R

/**
 * A row of a job card: its title, the +/- toggle, the contents (what is set as its
 * contentDescription) shown when expanded, and a trailing icon.
 */
class JobCardItem(context: Context) : LinearLayout(context) {
    private val title: TextView
    private val contents: TextView
    private val trailingIcon: ImageView
    val toggleItem: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.job_card_item, this, true)
        title = findViewById(R.id.jcit_title)!!
        toggleItem = findViewById(R.id.jcit_toggle)!!
        contents = findViewById(R.id.jcit_contents)!!
        trailingIcon = findViewById(R.id.jcit_trailing_icon)!!
        collapseItem()
    }

    fun setItemTitle(text: String) {
        title.text = text
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        contents.text = contentDescription
    }

    fun collapseItem() {
        contents.visibility = View.GONE
        toggleItem.text = "+"
    }

    fun expendItem() {
        contents.visibility = View.VISIBLE
        toggleItem.text = "-"
    }

    private fun toggle() = if (contents.visibility == View.VISIBLE) collapseItem() else expendItem()

    /** A click on the title toggles the row, then runs the listener. */
    fun setOnItemTitleClickListener(listener: () -> Unit) = title.setOnClickListener { toggle(); listener() }

    /** A click on the toggle toggles the row, then runs the listener. */
    fun setOnItemToggleClickListener(listener: () -> Unit) = toggleItem.setOnClickListener { toggle(); listener() }

    fun setTrailingIcon(icon: Int) = trailingIcon.setImageResource(icon)

    fun showBottomTrailingIcon() {
        trailingIcon.visibility = View.VISIBLE
    }

    fun hideBottomTrailingIcon() {
        trailingIcon.visibility = View.GONE
    }

    fun setOnTrailingIconClickListener(listener: () -> Unit) = trailingIcon.setOnClickListener { listener() }
}
