/*
 * Gives typed access to a selectable row: an image on the left and a name, with the root
 * LinearLayout also exposed as gcsiContainer. inflate and bind work as in the other bindings: the
 * view is inflated unattached, added to the parent only on request, then bound by id.
 */
package net.symetra.mobile.droid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.symetra.mobile.droid.R;

/** The binding of layout/selectable_item.xml, in the shape that view binding generates. */
public final class SelectableItemBinding {
    private final LinearLayout rootView;
    public final LinearLayout gcsiContainer;
    public final ImageView gcsiLeft;
    public final TextView gcsiName;

    private SelectableItemBinding(LinearLayout rootView, ImageView gcsiLeft, TextView gcsiName) {
        this.rootView = rootView;
        // The container is the root itself, so it needs no lookup.
        this.gcsiContainer = rootView;
        this.gcsiLeft = gcsiLeft;
        this.gcsiName = gcsiName;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectableItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selectable_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SelectableItemBinding bind(View rootView) {
        return new SelectableItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.gcsi_left), rootView.findViewById(R.id.gcsi_name));
    }
}
