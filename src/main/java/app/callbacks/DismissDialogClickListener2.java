/*
 * Cancel action of the stop-sharing confirmation dialog: it only dismisses the dialog held in the
 * fragment's apiCallTracker and sends no request.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment.ObserverActionsImpl;

import android.view.View;

public class DismissDialogClickListener2 implements View.OnClickListener {
    public final ObserverActionsImpl holder;

    public DismissDialogClickListener2(ObserverActionsImpl holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.apiCallTracker.dismiss();
    }
}
