/*
 * Click handler that reaches the enclosing InvitlateManageFragment through its ItemListener and
 * dismisses that fragment's apiCallTracker, doing nothing else.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;

import android.view.View;

public class InvitlateDismissClickListener implements View.OnClickListener {
    public InvitlateDismissClickListener(InvitlateManageFragment.ItemListener outer) {
        this.outer =outer;
    }

    @Override
    public void onClick(View v) {
        outer.outer.apiCallTracker.dismiss();
    }

    public final InvitlateManageFragment.ItemListener outer;
}
