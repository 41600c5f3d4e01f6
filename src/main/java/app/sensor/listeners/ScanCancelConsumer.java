/*
 * Rx consumer for a scan-cancel flag. A false value re-enables the pair button and the PIN and
 * name inputs. If the fragment also holds a CGM service, it broadcasts the scanning-canceled
 * action, swaps the save button for the pair button, clears the title, disposes any pairing
 * subscription, and resets the notification to the system-ready text. A true value leaves
 * everything unchanged.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorFragment;

import android.view.View;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

public class ScanCancelConsumer implements Consumer {

    public final AddSensorFragment fragment;

    public ScanCancelConsumer(AddSensorFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void accept(Object t) {
        // Unboxing cast, so a null or non-Boolean item would throw.
        boolean canceled = (boolean)t;
        if(!canceled){
            fragment.binding.pairButton.setEnabled(true);
            fragment.binding.pinInput.setEnabled(true);
            fragment.binding.nameInput.setEnabled(true);

            final CGMService cgmService = fragment.cgmService;
            if (cgmService != null) {
                cgmService.sendAction("sampleapp.scanning_canceled");

                fragment.binding.saveButton.setVisibility(View.GONE);
                fragment.binding.pairButton.setVisibility(View.VISIBLE);
                fragment.binding.titleText.setText("");

                if(fragment.pairingSubscription != null){
                    fragment.pairingSubscription.dispose();
                }
                fragment.notifier.updateNotification(fragment.getString(R.string.system_ready) ,"");
            }
        }
    }
}
