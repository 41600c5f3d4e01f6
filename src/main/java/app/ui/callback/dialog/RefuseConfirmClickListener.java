/*
 * Refuse button handler for an observer row. When the adapter has actions set, it builds a dialog
 * asking whether to refuse the invitation. Cancel is wired to CancelInvitateDialogListener, and
 * confirm to InvitateActionListener for the bound position.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment.ObserverActionsImpl;

import android.view.View;

import app.callbacks.CancelInvitateDialogListener;
import app.callbacks.InvitateActionListener;
import app.dialog.CustomDialog;

public class RefuseConfirmClickListener implements View.OnClickListener {
    public final ObserverListAdapter holder;
    public final int position;

    public RefuseConfirmClickListener(ObserverListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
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
            customDialog.messageText = "确定拒绝邀请？";
            CancelInvitateDialogListener cancelListener = new CancelInvitateDialogListener(impl);
            customDialog.cancelText = "取消";
            customDialog.cancelListener = cancelListener;
            InvitateActionListener confirmListener = new InvitateActionListener(impl, i);
            customDialog.confirmText = "确定";
            customDialog.confirmListener = confirmListener;

            customDialog.show();
        }
    }
}
