/*
 * Click handler for one row of InvitlateManageFragment: it closes the apiCallTracker, sends
 * removeViewer for the observer at its fixed position, and routes the reply to
 * AcceptInvitationCallback with that same position.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;
import melsatro.co.uk.infinivocgm.new_gn1.model.HandelObeserverRequestModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.view.View;

import app.export.excel.PreferenceStore;
import app.sync.upload.di.ApiServiceProvider;

/**
 * Sends the remove request for the observer at the position fixed when this listener was built.
 */
public class ObserverRequestClickListener implements View.OnClickListener {
    public ObserverRequestClickListener(InvitlateManageFragment.ItemListener outer, int position) {
        this.outer =outer;
        this.position =position;
    }

    @Override
    public void onClick(View v) {
        final int position = this.position;
        this.outer.outer.apiCallTracker.dismiss();
        InvitlateManageFragment outer = this.outer.outer;
        // The vid is read at click time, so position must be valid now, and the same index is used
        // again when the reply is handled.
        String vid = outer.observers.get(this.position).getVid();
        outer.showProgress();
        // Each click replaces the fragment's invitationApi with a newly created service.
        outer.invitationApi = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();
        HandelObeserverRequestModel requestModel = new HandelObeserverRequestModel();
        requestModel.setVid(vid);
        // The access token and patient id are read from PreferenceStore at click time; the two
        // literal strings are sent as they stand.
        outer.invitationApi.removeViewer(
            PreferenceStore.getInstance(outer.getActivity()).getAccessToken(),
            "15", "1.1.0", PreferenceStore.getInstance(outer.getActivity()).getPatientId(),
            requestModel).enqueue(
            new AcceptInvitationCallback(outer, position)
        );
    }

    public final InvitlateManageFragment.ItemListener outer;
    public final int position;
}
