/*
 * Shows the signed-in user's profile card and routes its actions. Change password, feedback, QR
 * code and treaty each open their own activity, the avatar gets a PhotoPickClickListener, logout
 * goes through the shared MainViewModel, and delete account calls the REST service. onCreateView
 * inflates a themed layout and binds it, onViewCreated builds the progress dialog and ApiService
 * and wires the listeners, and onActivityCreated fetches the view model. A successful logout ends
 * in logoutUser, which wipes stored credentials and relaunches SingleActivity.
 */
package melsatro.co.uk.infinivocgm.main_fragments;

import melsatro.co.uk.infinivocgm.UserTratyActivity;
import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.ResetPasswordActivity;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.SuggestionActivity;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.UserQrCodeActivity;
import melsatro.co.uk.infinivocgm.new_gn1.view.CircularImageView;
import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.ProfileCardBinding;
import app.callbacks.DeleteUserCallback;
import app.callbacks.PhotoPickClickListener;
import app.ble.cgm.requests.AppPreferences;
import app.net.api.ApiService;
import app.sync.upload.di.ApiServiceProvider;
import app.export.excel.ImageLoader;
import app.export.excel.PreferenceStore;

import com.google.android.material.textview.MaterialTextView;
import com.infinovo.china.android.R;

import e.b.c.j_2;

public class UserInfoFragment extends Fragment  {
    /**
     * Set once in onCreateView; onViewCreated reads it without a null check.
     */
    public ProfileCardBinding  binding;
    /**
     * Camera and storage permissions held as one public static array, so code outside an instance
     * of this fragment can read them.
     */
    public static String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Created in onViewCreated and shown only by the delete flow; setCancelable(true) lets the
     * back key dismiss it while the request runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Built from the application's transmitterManager; it both loads the avatar and sends the
     * delete request, so it must be set before those run.
     */
    public ApiService appComponent;




    /**
     * Wraps the activity in the StartupStyle theme and clones the inflater with it, so the
     * layout's theme attributes resolve against StartupStyle rather than the activity theme; the
     * container is ignored and the view has no parent.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Context context = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        View view = localInflater.inflate(R.layout.fragment_user_info, null, false);

        /*
            Bind the layout's views, all of them are required
         */
        int id;
        // id is updated before each lookup, so a break reports the first missing view by resource
        // name; for example, an absent tv_delete throws with the name of R.id.tv_delete.
        missingId:
        {
            id = R.id.iv_avatar;
            CircularImageView avatarImage = view.findViewById(id);
            if (avatarImage == null) break missingId;

            id = R.id.iv_qrcode;
            ImageView qrCodeImage = view.findViewById(id);
            if (qrCodeImage == null) break missingId;

            id = R.id.logout_button;
            Button logoutButton = view.findViewById(id);
            if (logoutButton == null) break missingId;

            id = R.id.rl_user_info;
            RelativeLayout userInfoLayout = view.findViewById(id);
            if (userInfoLayout == null) break missingId;

            id = R.id.tv_change_password;
            TextView changePasswordText = view.findViewById(id);
            if (changePasswordText == null) break missingId;

            id = R.id.tv_delete;
            TextView deleteText = view.findViewById(id);
            if (deleteText == null) break missingId;

            id = R.id.tv_feedback;
            TextView feedbackText = view.findViewById(id);
            if (feedbackText == null) break missingId;

            id = R.id.tv_name;
            TextView nameText = view.findViewById(id);
            if (nameText == null) break missingId;

            id = R.id.user_treaty_lable;
            MaterialTextView treatyText = view.findViewById(id);
            if (treatyText == null) break missingId;

            // The layout root must be a RelativeLayout, or the cast throws.
            RelativeLayout root = (RelativeLayout) view;
            binding = new ProfileCardBinding(root, avatarImage, qrCodeImage, logoutButton, userInfoLayout,
                    changePasswordText, deleteText, feedbackText, nameText, treatyText);
            return root;
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Runs after onCreateView and, in the androidx Fragment lifecycle, before onActivityCreated,
     * so viewModel is still null here; the logout listener reads it only when clicked.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);

        // The application object must be MyApplication and its transmitterManager must implement
        // ApiServiceProvider, or these casts throw.
        MyApplication myApplication = (MyApplication) (getActivity().getApplicationContext());
        appComponent = ((ApiServiceProvider) myApplication.transmitterManager).createApiService();


        binding.changePasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resetPwIntent = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(resetPwIntent);
            }
        });

        binding.feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent suggestionIntent = new Intent(getActivity(), SuggestionActivity.class);
                startActivity(suggestionIntent);
            }
        });

        binding.qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userQrCodeIntent = new Intent(getActivity(), UserQrCodeActivity.class);
                startActivity(userQrCodeIntent);
            }
        });

        binding.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                j_2.a alert = new j_2.a(getContext(),R.style.AlertDialogTheme);
                alert.c(R.string.string_logout);
                alert.a(R.string.string_logout_hint);

                alert.setPositiveButton(R.string.dialog_event_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The activity is the lifecycle owner of the observer. An error code of 9
                        // or 10 counts as success and runs logoutUser, while a null response or
                        // any other code only shows logout_error.
                        viewModel.logoutAction().observe(getActivity(), o -> {

                            RegistrationResponseModel responseModel = (RegistrationResponseModel) o;


                            if ((responseModel != null) && (responseModel.getErrorCode() == 9 || responseModel.getErrorCode() == 10)) {
                                logoutUser(UserInfoFragment.this);

                            } else {
                                Toast.makeText(getContext(), getResources().getString(R.string.logout_error),Toast.LENGTH_SHORT).show();
                            }
                        });

                        // The confirmation dialog closes right away; the logout result arrives
                        // later through the observer.
                        dialog.dismiss();
                    }
                });
                alert.b(getResources().getString(R.string.startup_pairing_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.e();
            }
        });

        binding.treatyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userTratyIntent = new Intent(getActivity(), UserTratyActivity.class);
                startActivity(userTratyIntent);
            }
        });

        // getUser is called again for each use of the stored user here.
        binding.nameText.setText(AppPreferences.getUser(getContext()).fullName);

        // The avatar is fetched only for a non-null, non-empty value; otherwise the layout's own
        // image stays.
        if (AppPreferences.getUser(getContext()).avatar != null && !AppPreferences.getUser(getContext()).avatar.equals(""))
            new ImageLoader(appComponent, binding.avatarImage, getContext()).load(AppPreferences.getUser(getContext()).avatar);

        binding.avatarImage.setOnClickListener(new PhotoPickClickListener(UserInfoFragment.this));
        binding.deleteText.setOnClickListener(new DeleteUserClickListener());


    }

    /**
     * Static and given the fragment, so code outside this class can call it too. It blanks
     * ACCESS_TOKEN and PATIENT_ID in PreferenceStore, applying each, blanks the patient UUID and
     * HTTP token in AppPreferences, and then calls clearAll and restartComms before relaunching
     * SingleActivity with no extras. fragment.viewModel must already be set, so this must not run
     * before onActivityCreated.
     */
    public static void logoutUser(UserInfoFragment fragment) {

        PreferenceStore accessTokenStore = PreferenceStore.getInstance(fragment.getContext());
        accessTokenStore.editor.putString("ACCESS_TOKEN", "");
        accessTokenStore.editor.apply();
        PreferenceStore patientIdStore = PreferenceStore.getInstance(fragment.getContext());
        patientIdStore.editor.putString("PATIENT_ID", "");
        patientIdStore.editor.apply();

        AppPreferences.putString(fragment.getContext(), "patient_uuid_key", "");
        AppPreferences.putString(fragment.getContext(), "http_token_key", "");
        AppPreferences.clearAll(fragment.getContext());


        fragment.viewModel.restartComms();

        fragment.getActivity().finish();
        fragment.getActivity().startActivity(new Intent(fragment.getContext(), SingleActivity.class));
    }
    /**
     * Activity-scoped view model, null until onActivityCreated; the logout listener reads it at
     * click time, and logoutUser calls restartComms on it.
     */
    public MainViewModel viewModel;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An inner class, so it uses the fragment's progressDialog, appComponent and context. Guest
     * users get no dialog at all. For others, confirming enqueues deleteAccount with the stored
     * access token, the fixed values "15" and "1.1.0" and the patient ID, and passes the result to
     * DeleteUserCallback with this fragment.
     */
    public class DeleteUserClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (!AppPreferences.isGuestUser(getContext())) {
                j_2.a alert = new j_2.a(getContext(), R.style.AlertDialogTheme);
                alert.c(R.string.delete_user_txt);
                alert.a(R.string.string_delete_hint);

                alert.setPositiveButton(R.string.dialog_event_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The progress dialog is skipped when the activity is already finishing,
                        // so show is never called on a window that is going away.
                        if (progressDialog != null && !(getActivity().isFinishing())) {
                            progressDialog.show();
                        }

                        appComponent.deleteAccount(PreferenceStore.getInstance(getActivity()).getAccessToken(),
                                "15",
                                "1.1.0",
                                PreferenceStore.getInstance(getActivity()).getPatientId())
                                .enqueue(new DeleteUserCallback(UserInfoFragment.this));

                        // enqueue returns without waiting for the response, so the confirmation
                        // closes as soon as the request is queued.
                        dialog.dismiss();
                    }
                });
                alert.b(getResources().getString(R.string.startup_pairing_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.e();
            }
        }
    }


}
