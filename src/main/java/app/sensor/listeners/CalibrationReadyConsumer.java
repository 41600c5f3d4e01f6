/*
 * Success handler for a calibration submission. It ignores the parsed result, hides the progress
 * bar and navigates from the calibration fragment to navbar_home.
 */
package app.sensor.listeners;

import android.view.View;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import androidx.navigation.fragment.NavHostFragment;

import app.device.parsers.ProbeIntParser;

import com.infinovo.china.android.R;

public class CalibrationReadyConsumer implements h.a.r.e_2 {
    public final CalibrationFragment fragment;

    public CalibrationReadyConsumer(CalibrationFragment calibrationFragment) {
        this.fragment = calibrationFragment;
    }

    @Override
    public void accept(Object obj) {
        // The cast still throws ClassCastException if anything other than a ProbeIntParser
        // arrives.
        ProbeIntParser calibrationResult = (ProbeIntParser) obj;
        this.fragment.binding.progressBar.setVisibility(View.GONE);
        this.fragment.binding.progressBar.setVisibility(View.GONE);
        NavHostFragment.findNavController(this.fragment).navigate(R.id.navbar_home, null, null);
    }
}
