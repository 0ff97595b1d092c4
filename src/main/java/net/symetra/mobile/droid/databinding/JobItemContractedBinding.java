/*
 * Gives typed access to the six text views of a job's summary row: date, skill, status, suburb,
 * time and unread title. It has bind but no inflate, because JobCardListItemLayoutBinding binds it
 * from a view already inside the card.
 */
package net.symetra.mobile.droid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.symetra.mobile.droid.R;

/** The binding of layout/job_item_contracted.xml, in the shape that view binding generates. */
public final class JobItemContractedBinding {
    private final LinearLayout rootView;
    public final TextView jciDate;
    public final TextView jciSkill;
    public final TextView jciStatus;
    public final TextView jciSuburb;
    public final TextView jciTime;
    public final TextView jciUnreadTitle;

    private JobItemContractedBinding(LinearLayout rootView, TextView jciDate, TextView jciSkill,
            TextView jciStatus, TextView jciSuburb, TextView jciTime, TextView jciUnreadTitle) {
        this.rootView = rootView;
        this.jciDate = jciDate;
        this.jciSkill = jciSkill;
        this.jciStatus = jciStatus;
        this.jciSuburb = jciSuburb;
        this.jciTime = jciTime;
        this.jciUnreadTitle = jciUnreadTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static JobItemContractedBinding bind(View rootView) {
        // The views are found by id under the given root. That root must be the LinearLayout
        // itself, not a parent holding it, or the cast fails.
        return new JobItemContractedBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.jci_date), rootView.findViewById(R.id.jci_skill),
                rootView.findViewById(R.id.jci_status), rootView.findViewById(R.id.jci_suburb),
                rootView.findViewById(R.id.jci_time), rootView.findViewById(R.id.jci_unread_title));
    }
}
