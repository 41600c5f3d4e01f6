/*
 * Stop button handler, shown for status-2 rows. When the adapter has actions set, it builds a
 * dialog asking to confirm stopping sharing. Cancel uses DismissDialogClickListener2 to close it.
 * Confirm uses AcceptObserverClickListener, which sends the stopShare request for the bound
 * position.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment.ObserverActionsImpl;

import android.view.View;

import app.callbacks.AcceptObserverClickListener;
import app.callbacks.DismissDialogClickListener2;
import app.dialog.CustomDialog;

public class StopShareConfirmClickListener implements View.OnClickListener {
    public final ObserverListAdapter holder;
    public final int position;

    public StopShareConfirmClickListener(ObserverListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Does nothing when no actions are set; otherwise actions must be an ObserverActionsImpl.
        if (holder.actions != null) {
            int i = position;
            ObserverActionsImpl impl = (ObserverActionsImpl) holder.actions;
            // The dialog is stored in apiCallTracker before show(), since both button listeners
            // dismiss it through that field.
            impl.fragment.apiCallTracker = new CustomDialog(impl.fragment.getActivity());
            CustomDialog customDialog = impl.fragment.apiCallTracker;
            customDialog.titleText = "提示";
            customDialog.messageText = "确定停止分享？";
            DismissDialogClickListener2 cancelListener = new DismissDialogClickListener2(impl);
            customDialog.cancelText = "取消";
            customDialog.cancelListener = cancelListener;
            AcceptObserverClickListener confirmListener = new AcceptObserverClickListener(impl, i);
            customDialog.confirmText = "确定";
            customDialog.confirmListener = confirmListener;

            customDialog.show();
        }
    }
}
