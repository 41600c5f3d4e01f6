/*
 * Success handler for the startSensor call made in TransmitterPairingConsumer. It logs the
 * reported value, hides the progress bar and resets the service's progress to the Pair (0, 0). It
 * then marks the start step as finished with text and an icon, stops the icon's animation and
 * records need_judge_page as 4. Finally it moves to the warm-up screen and schedules a data sync.
 * Everything it touches belongs to the AddSensorWaitingFragment held by the pairing consumer.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.network.DataSyncService;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.ble.cgm.requests.AppPreferences;
import app.device.parsers.Int17Parser;

import com.infinovo.china.android.R;

import app.util.ReadingHelper;

public class SensorStartedConsumer2 implements h.a.r.e_2 {
    public final TransmitterPairingConsumer pairingConsumer;

    public SensorStartedConsumer2(TransmitterPairingConsumer transmitterPairingConsumer) {
        this.pairingConsumer = transmitterPairingConsumer;
    }

    @Override
    public void accept(Object obj) {
        Int17Parser senRespSensorStarted = (Int17Parser) obj;
        Log.d("cgmlog!", ReadingHelper.startBuilder("Sensor started: ").append(senRespSensorStarted.value).toString());
        this.pairingConsumer.fragment.viewBinding.progressBar.setVisibility(View.GONE);
        // Observers of progressSubject receive (0, 0) at this point.
        this.pairingConsumer.fragment.cgmService.progressSubject.onNext(new Pair<>(0, 0));
        this.pairingConsumer.fragment.viewBinding.startStatusText.setText("启动成功");
        this.pairingConsumer.fragment.viewBinding.secondIcon.setImageResource(R.drawable.ic_connect_finish);
        ObjectAnimator startIconAnimator = this.pairingConsumer.fragment.startIconAnimator;
        // The animator may never have been created. Only when it exists is it cancelled and the
        // icon's rotation set back to 0, so the icon does not stay at a partial angle.
        if (startIconAnimator != null) {
            startIconAnimator.cancel();
            this.pairingConsumer.fragment.viewBinding.secondIcon.setRotation(0.0f);
        }
        // TransmitterPairingConsumer writes 1 under this key when the sensor was already started;
        // this path writes 4.
        AppPreferences.putInt(this.pairingConsumer.fragment.getContext(), "need_judge_page", 4);
        NavHostFragment.findNavController(pairingConsumer.fragment).navigate(R.id.sensor_waiting_to_sensor_warmup, null, null);
        // The sync is scheduled with the fragment's context, read after navigate has already been
        // called.
        DataSyncService.scheduleSync(this.pairingConsumer.fragment.getContext());
    }
}
