/*
 * Runs the page that starts the sensor, themed with StartupStyle. onCreateView checks that every
 * view exists and wraps them in a CheckScrollBinding. onActivityCreated fetches the activity's
 * MainViewModel, and onResume hands its serviceReadySubject a CgmServiceStartConsumer for this
 * fragment. A tap on the start button shows the progress bar and, if cgmService is set, asks it to
 * start the sensor. The Int17Parser callback hides the progress bar, announces the start, opens
 * the warmup page and schedules a data sync, while the Throwable callback brings the title back.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.network.DataSyncService;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.sensor.listeners.CgmServiceStartConsumer;
import app.ui.binding.CheckScrollBinding;
import app.device.parsers.Int17Parser;
import app.util.ReadingHelper;

import com.infinovo.china.android.R;

import h.a.r.e_2;
import h.a.s.b.a;

import io.reactivex.disposables.CompositeDisposable;

public class SensorStartFragment extends Fragment {

    /**
     * Made in the instance initializer, so it exists before the first onResume. It holds only the
     * serviceReadySubject chain from onResume.
     */
    public CompositeDisposable disposables;
    /**
     * Never assigned in this class. While it stays null, a tap on the start button shows the
     * progress bar, hides the title and does nothing more.
     */
    public CGMService cgmService;
    public MainViewModel viewModel;

    public CheckScrollBinding binding;

    /**
     * Made again in each onViewCreated and cleared in onDestroyView, so a start request lives no
     * longer than the view that issued it.
     */
    private CompositeDisposable startDisposables;


    {
        disposables = new CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();
        // Inflating through a clone of the inflater with a themed context gives only this page's
        // views the StartupStyle attributes.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.StartupStyle));
        View rootView = inflater.inflate(R.layout.sensor_start_fragment_layout, null, false);

        CheckBox debugEnablePref = rootView.findViewById(R.id.enable_simulation_mode);
        TextView errorMessage = rootView.findViewById(R.id.error_message);
        ImageView logoImage = rootView.findViewById(R.id.logo_image);
        ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
        ImageView secondImage = rootView.findViewById(R.id.second_image);
        Button startCgmButton = rootView.findViewById(R.id.start_cgm_button);
        TextView transmitterIdTitle = rootView.findViewById(R.id.transmitter_id_title);

        // every view of the layout is required
        int missingId;
        if (debugEnablePref == null) {
            missingId = R.id.enable_simulation_mode;
        } else if (errorMessage == null) {
            missingId = R.id.error_message;
        } else if (logoImage == null) {
            missingId = R.id.logo_image;
        } else if (progressBar == null) {
            missingId = R.id.progress_bar;
        } else if (secondImage == null) {
            missingId = R.id.second_image;
        } else if (startCgmButton == null) {
            missingId = R.id.start_cgm_button;
        } else if (transmitterIdTitle == null) {
            missingId = R.id.transmitter_id_title;
        } else {
            // The layout root must be a ScrollView; any other root type makes this cast throw
            // ClassCastException.
            binding = new CheckScrollBinding((ScrollView) rootView, debugEnablePref, errorMessage, logoImage, progressBar, secondImage, startCgmButton, transmitterIdTitle);

            return rootView;
        }
        // Reached only when one lookup returned null; the first missing view in the chain above
        // names the ID in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        // The disposable from the chain goes into disposables, so onPause can end it. viewModel
        // must already be set, which onActivityCreated ensures.
        super.onResume();

        // react once the service is ready
        this.disposables.add(
                this.viewModel.serviceReadySubject
                        .q(
                                new CgmServiceStartConsumer(this),
                                a.e,
                                a.c_4,
                                a.d));
    }

    /**
     * Runs before onResume, which reads viewModel. A ViewModelProvider scoped to the activity
     * shares one MainViewModel with the activity's other fragments.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // attach the model to this view
        this.viewModel = new ViewModelProvider(this.getActivity()).get(MainViewModel.class);

    }

    @Override
    public void onPause() {
        // clear() ends the subscriptions but leaves the container usable, so the next onResume can
        // add to it again.
        super.onPause();

        // cancel and release the subscriptions
        this.disposables.clear();
    }

    @Override
    public void onDestroyView() {
        // cancel a pending start request so its callbacks do not reach a destroyed view
        if (startDisposables != null) {
            startDisposables.clear();
        }
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final CheckBox simulationMode = view.findViewById(R.id.enable_simulation_mode);
        startDisposables = new CompositeDisposable();

        final Button startCgmButton = view.findViewById(R.id.start_cgm_button);
        startCgmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar shows and the title hides on every tap, even when cgmService is
                // null.
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.GONE);

                if (cgmService != null) {
                    // The checkbox is read at tap time, so the simulation choice made just before
                    // pressing the button is the one sent.
                    startDisposables.add(cgmService.startSensor(simulationMode.isChecked())
                            .s(h.a.v.a.c)
                            .n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .q(new e_2<Int17Parser>() {
                                @Override
                                public void accept(Int17Parser sv) {
                                    Log.d("devtag!", ReadingHelper.startBuilder("Sensor started: ").append(sv.value).toString());
                                    binding.progressBar.setVisibility(View.GONE);

                                    // The service's sensorStartedSubject receives a (0, 0) pair
                                    // before navigation, so its observers learn of the start even
                                    // though this page is about to leave.
                                    cgmService.sensorStartedSubject.onNext(new Pair<Integer, Integer>(0, 0));

                                    // navigate to warmup fragment
                                    NavHostFragment.findNavController(SensorStartFragment.this)
                                            .navigate(R.id.sensor_start_to_sensor_warmup, null, null);

                                    DataSyncService.scheduleSync(getContext());
                                }
                            }, new e_2<Throwable>() {
                                @Override
                                public void accept(Throwable th) {
                                    // The button is never disabled, so bringing the title back
                                    // leaves the page ready for another try.
                                    binding.progressBar.setVisibility(View.GONE);
                                    binding.titleText.setVisibility(View.VISIBLE);
                                }
                            },a.c_4,a.d));
                }
            }
        });
    }
}
