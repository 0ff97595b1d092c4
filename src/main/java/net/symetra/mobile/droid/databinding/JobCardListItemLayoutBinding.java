/*
 * Gives typed access to the views of a job card in a list. These are a take-action button, the
 * content and details containers, the claim and job id texts, a progress bar and a toggle text.
 * The summary row inside the card is an included layout with its own JobItemContractedBinding, so
 * a change to either layout needs a matching change here.
 */
package net.symetra.mobile.droid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.symetra.mobile.droid.R;

/** The binding of layout/job_card_list_item_layout.xml, in the shape that view binding generates. */
public final class JobCardListItemLayoutBinding {
    private final LinearLayout rootView;
    public final Button jceiTakeAction;
    public final LinearLayout jobCardContentsLinearLayout;
    public final LinearLayout jobCardDetails;
    public final TextView jobClaimIdTextView;
    public final TextView jobClaimIdTitle;
    public final TextView jobIdTextView;
    public final JobItemContractedBinding jobItemContracted;
    public final ProgressBar progressbar;
    public final TextView toggleAllTextView;

    private JobCardListItemLayoutBinding(LinearLayout rootView, Button jceiTakeAction,
            LinearLayout jobCardContentsLinearLayout, LinearLayout jobCardDetails,
            TextView jobClaimIdTextView, TextView jobClaimIdTitle, TextView jobIdTextView,
            JobItemContractedBinding jobItemContracted, ProgressBar progressbar,
            TextView toggleAllTextView) {
        this.rootView = rootView;
        this.jceiTakeAction = jceiTakeAction;
        this.jobCardContentsLinearLayout = jobCardContentsLinearLayout;
        this.jobCardDetails = jobCardDetails;
        this.jobClaimIdTextView = jobClaimIdTextView;
        this.jobClaimIdTitle = jobClaimIdTitle;
        this.jobIdTextView = jobIdTextView;
        this.jobItemContracted = jobItemContracted;
        this.progressbar = progressbar;
        this.toggleAllTextView = toggleAllTextView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static JobCardListItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so the returned root is the card itself. It is added
        // afterwards only when attachToParent is true, so parent may be null only when that flag
        // is false.
        View root = inflater.inflate(R.layout.job_card_list_item_layout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static JobCardListItemLayoutBinding bind(View rootView) {
        // The root is cast to LinearLayout, so the layout must keep that root type. The included
        // layout's root carries the include's id, so looking up job_item_contracted gives that
        // root, and binding it wires up its six text views.
        return new JobCardListItemLayoutBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.jcei_take_action),
                rootView.findViewById(R.id.job_card_contents_linear_layout),
                rootView.findViewById(R.id.job_card_details),
                rootView.findViewById(R.id.job_claim_id_text_view),
                rootView.findViewById(R.id.job_claim_id_title),
                rootView.findViewById(R.id.job_id_text_view),
                JobItemContractedBinding.bind(rootView.findViewById(R.id.job_item_contracted)),
                rootView.findViewById(R.id.progressbar),
                rootView.findViewById(R.id.toggle_all_text_view));
    }
}
