/*
 * Builds the transmitter list screen: two adapters over scannedDevices and searchableDevices, plus
 * a watcher on the search input and the restart button, all wired in onViewCreated. Once the
 * activity's view model delivers the running CGMService, its Bluetooth-enabled stream goes to
 * ScanStateConsumer. Found devices arrive through EventBus only between onStart and onStop and are
 * appended without duplicates. onDestroyView drops the subscription and the scanning dialog.
 */
package melsatro.co.uk.infinivocgm.viewpager_fragments;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SensorIdDialog;
import app.sensor.listeners.DeviceNameFilterWatcher;
import app.sensor.listeners.LocationPermissionItemClickListener;
import app.sensor.listeners.LocationPermissionItemClickListenerAlt;
import app.sensor.listeners.ScanRestartClickListener;
import app.sensor.listeners.ScanStateConsumer;
import app.sensor.listeners.SensorListAdapter;
import app.ui.binding.SearchListBinding;

import com.infinovo.china.android.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import melsatro.co.uk.infinivocgm._refactor.MainViewModel;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.new_gn1.model.NewBluetoothDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the transmitters the service's scan finds (posted on EventBus), filtered by the search
 * text; a row's connect button asks for the PIN and goes on to the waiting screen.
 */
public class SelectSensorConnectFragment extends Fragment {
    public SearchListBinding binding;
    public MainViewModel viewModel;
    public CGMService cgmService;
    /**
     * Each device the scan reported, one per address; this list backs deviceAdapter.
     */
    public final ArrayList<NewBluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * Backs searchAdapter in the second list.
     */
    public final ArrayList<NewBluetoothDevice> searchableDevices = new ArrayList<>();
    public SensorListAdapter deviceAdapter;
    public SensorListAdapter searchAdapter;
    public ProgressDialog scanningDialog;
    public SensorIdDialog sensorIdDialog;
    /**
     * Starts empty and is replaced by the "searchText" argument when one is passed.
     */
    public String searchText = "";
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_sensor, container, false);
        // The layout's root must be a RelativeLayout, and each id must be present, for these casts
        // and lookups to hold.
        binding = new SearchListBinding((RelativeLayout) view, (AppCompatButton) view.findViewById(R.id.scan_restart_button),
                (EditText) view.findViewById(R.id.device_search_input), (ImageView) view.findViewById(R.id.search_icon),
                (RecyclerView) view.findViewById(R.id.device_list), (RecyclerView) view.findViewById(R.id.search_result_list));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getString("searchText") != null) {
            searchText = getArguments().getString("searchText");
        }
        deviceAdapter = new SensorListAdapter(scannedDevices);
        // Each list gets its own click listener, and both are built with this fragment so they can
        // reach its state.
        deviceAdapter.itemClickListener = new LocationPermissionItemClickListener(this);
        searchAdapter = new SensorListAdapter(searchableDevices);
        searchAdapter.itemClickListener = new LocationPermissionItemClickListenerAlt(this);
        binding.recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView1.setAdapter(deviceAdapter);
        binding.recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView2.setAdapter(searchAdapter);
        binding.editText.addTextChangedListener(new DeviceNameFilterWatcher(this));
        binding.button.setOnClickListener(new ScanRestartClickListener(this));
        // Created but not shown here; onScanFinished dismisses it only if something else has shown
        // it.
        scanningDialog = new ProgressDialog(getActivity());
        scanningDialog.setMessage(getString(R.string.scanning_for_transmitters));

        // Scoped to the activity, so this is the same MainViewModel instance the host activity
        // gets.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        disposables.add(viewModel.serviceReadySubject.t(service -> {
            // Kept so that the rest of the fragment can reach the service once it is ready; it is
            // null until then.
            cgmService = service;
            // Each ready service is swapped for its Bluetooth-enabled stream, and that stream is
            // what ScanStateConsumer receives.
            return service.observeBluetoothEnabled();
        }).n(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).q(new ScanStateConsumer(this), h.a.s.b.a.e, h.a.s.b.a.c_4, h.a.s.b.a.d));
    }

    /** Each transmitter the scan reports is listed once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFound(BluetoothDevice device) {
        // Linear search by address: a device that is already listed is ignored, even if it now
        // reports a different name.
        for (NewBluetoothDevice known : scannedDevices) {
            if (known.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        // Name and address are copied into the app's own model; getName() may return null for a
        // device without a known name.
        scannedDevices.add(new NewBluetoothDevice(device.getName(), device.getAddress()));
        // ThreadMode.MAIN delivers this method on the main thread, so the list and its adapter
        // change there.
        deviceAdapter.notifyDataSetChanged();
    }

    /** The scan window is over: the list stays as found. */
    public void onScanFinished() {
        // Guards against a call before onViewCreated and against a dialog that was never shown.
        if (scanningDialog != null && scanningDialog.isShowing()) {
            scanningDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events arrive only while the fragment is
        // started and EventBus never sees it registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        // Dismisses a dialog that is still showing so that it does not outlive the view.
        onScanFinished();
        super.onDestroyView();
    }
}
