/*
 * Click handler that only dismisses the fragment's apiCallTracker, reached through the invitation
 * adapter. Its body is the same as CancelInvitateDialogListener's.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;

import android.view.View;

public class DismissInvitateDialogListener implements View.OnClickListener {
    public final InvitlateManageFragment.InvitationAdapter parent;

    @Override
    public void onClick(View view) {
        this.parent.fragment.apiCallTracker.dismiss();
    }

    public DismissInvitateDialogListener(InvitlateManageFragment.InvitationAdapter parent) {
        this.parent = parent;
    }
}
