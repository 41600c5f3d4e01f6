/*
 * Click handler that only dismisses the apiCallTracker of the fragment behind the invitation
 * adapter, unlike InvitateActionListener, which also sends a request.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;

import android.view.View;

public class CancelInvitateDialogListener implements View.OnClickListener {
    public final InvitlateManageFragment.InvitationAdapter parent;

    @Override
    public void onClick(View view) {
        this.parent.fragment.apiCallTracker.dismiss();
    }

    public CancelInvitateDialogListener(InvitlateManageFragment.InvitationAdapter parent) {
        this.parent = parent;
    }
}
