/*
 * Shows a form built from sensor_id_layout and ties it to the activity-scoped MainViewModel.
 * onCreateView checks nine views and builds a ProgressFormBinding, and onViewCreated attaches
 * CgmHelperDialogClickListener and SensorIdSaveClickListener. onActivityCreated obtains the view
 * model and sets "need_judge_page" to 0. Each onResume adds one disposable built from the view
 * model's serviceReadySubject and a CgmServiceConsumer, and each onPause clears the container, so
 * what a resume adds is disposed at the matching pause.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ble.cgm.requests.AppPreferences;
import app.ui.binding.ProgressFormBinding;
import app.sensor.listeners.CgmHelperDialogClickListener;
import app.sensor.listeners.CgmServiceConsumer;
import app.sensor.listeners.SensorIdSaveClickListener;

import com.infinovo.china.android.R;

import h.a.s.b.a;

import io.reactivex.disposables.CompositeDisposable;

public class SensorIdFragment extends Fragment {

    /**
     * Kept across pause and resume cycles because clear() disposes its contents but leaves the
     * container usable. After dispose(), by contrast, anything added later would be disposed at
     * once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public MainViewModel viewModel;
    public ProgressFormBinding binding;
    public CGMService cgmService;

    public static final int NO_REQUEST = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context wrapper = new ContextThemeWrapper(getActivity(), R.style.StartupStyle);
        LayoutInflater localInflater = inflater.cloneInContext(wrapper);
        // Inflated under R.style.StartupStyle, and the root must be a ScrollView for the cast
        // below.
        View view = localInflater.inflate(R.layout.sensor_id_layout, null, false);
        // Each required view is looked up in turn; the first missing one is reported.
        int missingId = R.id.error_message;
        TextView errorMessage = view.findViewById(R.id.error_message);
        if (errorMessage != null) {
            missingId = R.id.logo_image;
            ImageView logoImage = view.findViewById(R.id.logo_image);
            if (logoImage != null) {
                missingId = R.id.need_help;
                TextView needHelp = view.findViewById(R.id.need_help);
                if (needHelp != null) {
                    missingId = R.id.progress_bar;
                    ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                    if (progressBar != null) {
                        missingId = R.id.sensor_id_label;
                        EditText sensorIdLabel = view.findViewById(R.id.sensor_id_label);
                        if (sensorIdLabel != null) {
                            missingId = R.id.sensor_image;
                            ImageView sensorImage = view.findViewById(R.id.sensor_image);
                            if (sensorImage != null) {
                                missingId = R.id.start_cgm_button;
                                Button startCgmButton = view.findViewById(R.id.start_cgm_button);
                                if (startCgmButton != null) {
                                    missingId = R.id.transmitter_id_label;
                                    TextView transmitterIdLabel = view.findViewById(R.id.transmitter_id_label);
                                    if (transmitterIdLabel != null) {
                                        missingId = R.id.transmitter_id_title;
                                        TextView transmitterIdTitle = view.findViewById(R.id.transmitter_id_title);
                                        if (transmitterIdTitle != null) {
                                            ScrollView root = (ScrollView) view;
                                            binding = new ProgressFormBinding(root, errorMessage, logoImage, needHelp,
                                                    progressBar, sensorIdLabel, sensorImage, startCgmButton,
                                                    transmitterIdLabel, transmitterIdTitle);
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nine lookups returned null. For example, a layout without
        // start_cgm_button fails with that resource name in the message, and the last two lookups
        // never run.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.messageText.setOnClickListener(new CgmHelperDialogClickListener(SensorIdFragment.this));
        // The created view is passed to SensorIdSaveClickListener together with the fragment.
        binding.retryButton.setOnClickListener(new SensorIdSaveClickListener(SensorIdFragment.this, view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel is non-null here because onActivityCreated runs before onResume. The result of
        // this call stays in disposables until onPause clears it.
        disposables.add(viewModel.serviceReadySubject.q(new CgmServiceConsumer(SensorIdFragment.this), a.e, a.c_4, a.d));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share this MainViewModel
        // instance.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        // Reset every time this fragment's activity is created, including after the activity is
        // recreated.
        AppPreferences.putInt(getActivity(), "need_judge_page", 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the add in onResume, so repeated resume and pause cycles do not pile up
        // disposables.
        disposables.clear();
    }
}
