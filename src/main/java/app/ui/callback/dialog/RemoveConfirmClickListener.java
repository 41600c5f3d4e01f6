/*
 * Remove button handler, shown for status-5 rows. When the adapter has actions set, it builds a
 * dialog asking to confirm removal. Cancel is wired to InvitlateDismissClickListener, and confirm
 * to ObserverRequestClickListener for the bound position.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment.ObserverActionsImpl;

import android.view.View;

import app.callbacks.InvitlateDismissClickListener;
import app.callbacks.ObserverRequestClickListener;
import app.dialog.CustomDialog;

public class RemoveConfirmClickListener implements View.OnClickListener {
    public final ObserverListAdapter holder;
    public final int position;

    public RemoveConfirmClickListener(ObserverListAdapter holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when no actions are set; otherwise actions must be an ObserverActionsImpl.
        if (holder.actions != null) {
            int i = position;
            ObserverActionsImpl impl = (ObserverActionsImpl) holder.actions;
            // The dialog goes into the fragment's apiCallTracker before show(), replacing any
            // earlier one.
            impl.fragment.apiCallTracker = new CustomDialog(impl.fragment.getActivity());
            CustomDialog customDialog = impl.fragment.apiCallTracker;
            customDialog.titleText = "提示";
            customDialog.messageText = "确定移除？";
            InvitlateDismissClickListener cancelListener = new InvitlateDismissClickListener(impl);
            customDialog.cancelText = "取消";
            customDialog.cancelListener = cancelListener;
            ObserverRequestClickListener confirmListener = new ObserverRequestClickListener(impl, i);
            customDialog.confirmText = "确定";
            customDialog.confirmListener = confirmListener;

            customDialog.show();
        }
    }
}
