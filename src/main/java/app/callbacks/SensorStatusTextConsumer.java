/*
 * Turns each CGM sensor status into the text of the status dialog's status view. Enum ordinals are
 * grouped into link lost, stopped, running and one further state, with "-" shown for ordinal 1.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import android.content.Context;
import android.widget.TextView;

import com.infinovo.china.android.R;

import io.reactivex.functions.Consumer;

public final class SensorStatusTextConsumer implements Consumer {

    public final CgmStatusDialog statusHolder;

    public SensorStatusTextConsumer(CgmStatusDialog statusHolder) {
        this.statusHolder = statusHolder;
    }

    @Override
    public final void accept(Object obj) {
        CgmStatusDialog status = this.statusHolder;
        CGMService.SensorStatus sensorStatus = (CGMService.SensorStatus) obj;
        TextView view = status.binding.statusText;
        Context context = status.getContext();
        String str;
        // cases follow the declaration order of CGMService.SensorStatus
        switch (sensorStatus.ordinal()) {
            case 0:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                str = context.getString(R.string.statues_link_lost);
                break;
            case 1:
                str = "-";
                break;
            case 2:
                str = context.getString(R.string.statues_stopped);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            // Ordinals 16 and 17 count as running here, unlike in SensorStatusConsumer, where they
            // fall to the awaiting branch.
            case 16:
            case 17:
                str = context.getString(R.string.statues_running);
                break;
            case 15:
                str = context.getString(R.string.statues_sensor_du_to);
                break;
            default:
                // Ordinals not listed fall back to the constant's toString() text, so a newly
                // added status shows that text until it is mapped.
                str = sensorStatus.toString();
                break;
        }
        view.setText(str);

    }
}
