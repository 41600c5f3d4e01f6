/*
 * Confirm action of the stop-sharing dialog. It closes the dialog and looks up the vid of the
 * observer at the bound position in the fragment's own observer list. It then shows progress and
 * sends a stopShare request with that vid, the stored access token and the patient id. A
 * DeclineInvitationCallback for the same fragment and position handles the reply asynchronously.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;
import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment.ObserverActionsImpl;
import melsatro.co.uk.infinivocgm.new_gn1.model.HandelObeserverRequestModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.view.View;

import app.export.excel.PreferenceStore;
import app.sync.upload.di.ApiServiceProvider;

public class AcceptObserverClickListener implements View.OnClickListener {
    public final ObserverActionsImpl holder;
    public final int position;

    public AcceptObserverClickListener(ObserverActionsImpl holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Closes the dialog that StopShareConfirmClickListener stored in apiCallTracker before any
        // network work starts.
        holder.fragment.apiCallTracker.dismiss();
        InvitlateManageFragment invitlateManageFragment = holder.fragment;
        int i = this.position;
        String vid = invitlateManageFragment.observers.get(i).getVid();
        invitlateManageFragment.showProgress();
        // A new API service is created on every click and kept on the fragment in invitationApi.
        invitlateManageFragment.invitationApi = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();
        HandelObeserverRequestModel model = new HandelObeserverRequestModel();
        model.setVid(vid);
        invitlateManageFragment.invitationApi.stopShare(PreferenceStore.getInstance(invitlateManageFragment.getActivity()).getAccessToken(), "15", "1.1.0", PreferenceStore.getInstance(invitlateManageFragment.getActivity()).getPatientId(), model).enqueue(new DeclineInvitationCallback(invitlateManageFragment, i));
    }
}
