/*
 * Handles confirmation that the sensor has started. It logs the parsed value, hides the progress
 * view, pushes a (0, 0) pair into the service's warmupProgress stream, and navigates to the warmup
 * screen. It then schedules a DataSyncService sync.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.network.DataSyncService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorIdFragment;

import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.device.parsers.Int17Parser;
import app.util.ReadingHelper;

import com.infinovo.china.android.R;

public class SensorStartedConsumer implements h.a.r.e_2<Int17Parser> {
	public final SensorIdFragment fragment;

	@Override
	public void accept(Int17Parser transmitterStatusReceived) {
		Log.d("sampleapp!", ReadingHelper.stringBuilder("Sensor started: ").append(transmitterStatusReceived.value).toString());
		fragment.binding.progressView.setVisibility(View.GONE);
		// This emits before navigating, so warmupProgress subscribers get (0, 0) ahead of the
		// warmup screen. A null cgmService fails here before navigation.
		fragment.cgmService.warmupProgress.onNext(new Pair<>(0,0));
		NavHostFragment.findNavController(fragment).navigate(R.id.sensor_id_start_to_sensor_warmup, null, null);
		DataSyncService.scheduleSync(fragment.getContext());
	}

	public SensorStartedConsumer(SensorIdFragment sensorIdFragment) {
		this.fragment = sensorIdFragment;
	}
}
