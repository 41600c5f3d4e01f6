/*
 * Click handler for one invitation row. It closes the fragment's apiCallTracker, then calls
 * sendHandleRequest for the stored row position with false as the last argument.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;

import android.view.View;

public class InvitateActionListener implements View.OnClickListener {

    public final InvitlateManageFragment.InvitationAdapter parent;
    public final int position;

    @Override
    public void onClick(View view) {
        this.parent.fragment.apiCallTracker.dismiss();
        InvitlateManageFragment.sendHandleRequest(this.parent.fragment, this.position, false);
    }

    public InvitateActionListener(InvitlateManageFragment.InvitationAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }
}
