/*
 * Accept button handler for an observer row. When the adapter has actions set, it builds a dialog
 * asking whether to accept the invitation. Cancel is wired to CancelInvitateDialogListener, and
 * confirm to CancelAcceptDialogListener for the bound position.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment.ObserverActionsImpl;

import android.view.View;

import app.callbacks.CancelAcceptDialogListener;
import app.callbacks.CancelInvitateDialogListener;
import app.dialog.CustomDialog;

public class AcceptConfirmClickListener implements View.OnClickListener {
    public final ObserverListAdapter holder;
    public final int position;

    public AcceptConfirmClickListener(ObserverListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // With no actions set, the click does nothing; when set, actions must be an
        // ObserverActionsImpl for the cast below.
        if (holder.actions != null) {
            int i = position;
            ObserverActionsImpl impl = (ObserverActionsImpl) holder.actions;
            // The dialog is stored on the fragment before show(), so apiCallTracker always names
            // the most recent confirmation dialog.
            impl.fragment.apiCallTracker = new CustomDialog(impl.fragment.getActivity());
            CustomDialog customDialog = impl.fragment.apiCallTracker;
            customDialog.titleText = "提示";
            customDialog.messageText = "确定接受邀请？";
            CancelInvitateDialogListener cancelListener = new CancelInvitateDialogListener(impl);
            customDialog.cancelText = "取消";
            customDialog.cancelListener = cancelListener;
            CancelAcceptDialogListener acceptListener = new CancelAcceptDialogListener(impl, i);
            customDialog.confirmText = "确定";
            customDialog.confirmListener = acceptListener;

            customDialog.show();
        }
    }
}
