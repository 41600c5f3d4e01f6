/*
 * Lists observers fetched from the server and sends a handling request for one of them.
 * onViewCreated builds the API service, the progress dialog, the adapter with its row actions and
 * an empty observers list. onResume then requests the observer list and passes the reply to
 * ObserversResponseCallback. sendHandleRequest sends one handling request and passes its reply to
 * RegistrationResponseCallback. The progress helpers skip the dialog while the activity is
 * finishing.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent;
import melsatro.co.uk.infinivocgm.new_gn1.model.HandelObeserverRequestModel;
import melsatro.co.uk.infinivocgm.new_gn1.model.ObserversModel;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.RecyclerListBinding;
import app.dialog.CustomDialog;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.callbacks.ObserversResponseCallback;
import app.callbacks.RegistrationResponseCallback;
import app.ui.callback.dialog.ObserverListAdapter;
import app.export.excel.PreferenceStore;

import com.infinovo.china.android.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvitlateManageFragment extends Fragment {

    /**
     * Set in onViewCreated and replaced in each sendHandleRequest. onResume relies on
     * onViewCreated having set it first, which the fragment lifecycle order ensures.
     */
    public ApiService invitationApi;
    /**
     * Starts empty in onViewCreated. sendHandleRequest indexes into it, so it must already hold an
     * observer at the requested position.
     */
    public List<ObserversModel> observers;
    public ProgressDialog progressDialog;
    public CustomDialog apiCallTracker;
    public ObserverListAdapter adapter;
    public RecyclerListBinding binding;

    /**
     * handleType is used as the observer's list position, so a position outside the list throws
     * before any request is made. switchEnabled selects handle flag 2 when true and 3 when false,
     * and it is passed on, together with the position, to RegistrationResponseCallback.
     */
    public static void sendHandleRequest(InvitlateManageFragment fragment, int handleType, boolean switchEnabled) {
        String vid = fragment.observers.get(handleType).getVid();
        fragment.showProgress();
        fragment.invitationApi = ((ApiServiceProvider) MyApplication.instance.transmitterManager).createApiService();
        HandelObeserverRequestModel handelObeserverRequestModel = new HandelObeserverRequestModel();
        handelObeserverRequestModel.setVid(vid);
        handelObeserverRequestModel.setHandleFlag(switchEnabled ? 2 : 3);
        // The token and user id are read from PreferenceStore, and the call is queued with
        // enqueue.
        fragment.invitationApi.handleViewer(PreferenceStore.getInstance(fragment.getActivity()).getToken(), "15", "1.1.0", PreferenceStore.getInstance(fragment.getActivity()).getUserId(), handelObeserverRequestModel).enqueue(new RegistrationResponseCallback(fragment, switchEnabled, handleType));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated against the container without being attached to it. The layout's root must be a
        // ConstraintLayout.
        View inflate = layoutInflater.inflate(R.layout.fragment_invitlate_manage, viewGroup, false);
        // Id of the view looked up last, reported when it is missing from the layout
        int id = R.id.invitlate_manage_recycler;
        SwipeMenuRecyclerView recycler = (SwipeMenuRecyclerView) inflate.findViewById(R.id.invitlate_manage_recycler);
        if (recycler != null) {
            id = R.id.top_back_image;
            ImageView backImage = (ImageView) inflate.findViewById(R.id.top_back_image);
            if (backImage != null) {
                id = R.id.top_view_layout;
                ConstraintLayout topViewLayout = (ConstraintLayout) inflate.findViewById(R.id.top_view_layout);
                if (topViewLayout != null) {
                    ConstraintLayout root = (ConstraintLayout) inflate;
                    this.binding = new RecyclerListBinding(root, recycler, backImage, topViewLayout);
                    return root;
                }
            }
        }
        // Reached only when a lookup returned null. The missing view's resource name goes into the
        // message.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so returning to the screen reloads it.
        this.invitationApi.getViewerList(PreferenceStore.getInstance(getContext()).getToken(), "15", "1.1.0", PreferenceStore.getInstance(getContext()).getUserId()).enqueue(new ObserversResponseCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.invitationApi = ((ApiServiceProvider) ((MyApplication) getActivity().getApplicationContext()).transmitterManager).createApiService();
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setCancelable(true);
        this.binding.invitlateManageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new ObserverListAdapter();
        // Row actions reach this fragment through ObserverActionsImpl.
        this.adapter.actions = new ObserverActionsImpl(this);
        this.binding.invitlateManageRecycler.setAdapter(this.adapter);
        this.observers = new ArrayList<>();
        this.binding.topBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvitlateManageFragment.this.getActivity().onBackPressed();
            }
        });
    }

    public void hideProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        // Does nothing when the dialog has not been created yet or when the activity is finishing.
        if (progressDialog != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void postRestartEvent() {
        // Posts a ReStartEvent on the default EventBus to whatever subscribers are registered.
        EventBus.getDefault().post(new ReStartEvent());
    }

    public void showProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && !getActivity().isFinishing()) {
            progressDialog.show();
        }
    }

    /** Holds the fragment for the observer list's confirm dialogs (the same object under each listener's name). */
    public static class ItemListener {
        public final InvitlateManageFragment outer;

        public ItemListener(InvitlateManageFragment outer) {
            this.outer = outer;
        }
    }

    public static class InvitationAdapter extends ItemListener {
        /**
         * Holds the same fragment a second time, alongside the inherited outer field.
         */
        public final InvitlateManageFragment fragment;

        public InvitationAdapter(InvitlateManageFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }
    }

    /** The adapter's actions: each row button opens its confirm dialog on this fragment. */
    public static class ObserverActionsImpl extends InvitationAdapter implements ObserverListAdapter.ObserverActions {
        public ObserverActionsImpl(InvitlateManageFragment fragment) {
            super(fragment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the progress dialog when the view is destroyed, so the dialog does not outlive
        // it.
        hideProgress();
    }
}
