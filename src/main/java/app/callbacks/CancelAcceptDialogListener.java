package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;

import android.view.View;

/**
 * Confirm action of the accept-invitation dialog: closes the dialog, then sends the accept request
 * (handleFlag 2) for the observer at position.
 */
public class CancelAcceptDialogListener implements View.OnClickListener {
    public final InvitlateManageFragment.ObserverActionsImpl holder;
    public final int position;

    public CancelAcceptDialogListener(InvitlateManageFragment.ObserverActionsImpl holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.apiCallTracker.dismiss();
        InvitlateManageFragment.sendHandleRequest(holder.fragment, position, true);
    }
}
