/*
 * Holds one photo tile: image, progress bar, description and a status icon, with accessors that
 * read through the current binding. Callers set its look by showing or hiding the status icon,
 * setting border width and description margins, and picking the border color by editability.
 */
package net.symetra.mobile.droid.ui.adapter.viewholder

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import net.symetra.mobile.droid.databinding.ImageItemBinding
import android.widget.ProgressBar

class PhotoViewHolder(var mBinding: ImageItemBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    val container: ConstraintLayout get() = mBinding.imageItemContainer
    val progressBar: ProgressBar get() = mBinding.imageItemProgress
    val image: RoundedImageView get() = mBinding.imageItemIvJobImage
    val description: AppCompatTextView get() = mBinding.imageItemDescrip
    fun hideCloudIcon() {
        mBinding.imageItemIvCheck.apply {
            visibility = View.GONE
            // Clearing the description stops accessibility services from announcing a stale
            // status.
            contentDescription = ""
            invalidate()
        }
    }

    fun showBoarders(borderSize: Int, txtMargin: Int) {
        image.setBorderWidth(borderSize)
        setImageDescriptionMargins(txtMargin)
    }

    /**
     * Left, right and bottom take txtMargin while top stays 0; the params are assigned back so the
     * view is laid out again.
     */
    private fun setImageDescriptionMargins(txtMargin: Int) {
        val txtParams = description.layoutParams as ConstraintLayout.LayoutParams
        txtParams.setMargins(txtMargin, 0, txtMargin, txtMargin)
        description.layoutParams = txtParams
    }

    fun showCloudIcon(icon: Int, statusText: String) {
        mBinding.imageItemIvCheck.apply {
            this.setImageResource(icon)
            visibility = View.VISIBLE
            contentDescription = statusText
            invalidate()
        }
        // With the icon shown, the description gets a 1 pixel inset on left, right and bottom.
        setImageDescriptionMargins(1)
    }

    fun setEditState(isEditable: Boolean) {
        image.borderColor = if (isEditable) Color.WHITE else Color.GRAY
    }
}
