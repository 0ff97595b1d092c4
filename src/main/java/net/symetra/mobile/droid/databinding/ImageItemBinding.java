/*
 * Gives typed access to the views of one image item: a description, a check mark, the job image
 * and a progress bar. inflate builds the layout and bind looks up each child by id, so the ids
 * here must match the layout XML.
 */
package net.symetra.mobile.droid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;

import net.symetra.mobile.droid.R;

/** The binding of layout/image_item.xml, in the shape that view binding generates. */
public final class ImageItemBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout imageItemContainer;
    public final AppCompatTextView imageItemDescrip;
    public final ImageView imageItemIvCheck;
    public final RoundedImageView imageItemIvJobImage;
    public final ProgressBar imageItemProgress;

    private ImageItemBinding(ConstraintLayout rootView, AppCompatTextView imageItemDescrip,
            ImageView imageItemIvCheck, RoundedImageView imageItemIvJobImage, ProgressBar imageItemProgress) {
        this.rootView = rootView;
        // The root doubles as the container, so no lookup is needed for it.
        this.imageItemContainer = rootView;
        this.imageItemDescrip = imageItemDescrip;
        this.imageItemIvCheck = imageItemIvCheck;
        this.imageItemIvJobImage = imageItemIvJobImage;
        this.imageItemProgress = imageItemProgress;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so the returned view is the item itself, which bind
        // needs as its root. It is added to the parent afterwards only on request, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.image_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ImageItemBinding bind(View rootView) {
        // The root is cast to ConstraintLayout, so the layout must keep that root type. A child
        // whose id is absent is stored as null.
        return new ImageItemBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.image_item_descrip),
                rootView.findViewById(R.id.image_item_iv_check),
                rootView.findViewById(R.id.image_item_iv_job_image),
                rootView.findViewById(R.id.image_item_progress));
    }
}
