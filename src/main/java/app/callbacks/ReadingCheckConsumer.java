/*
 * Formats each reading's millisecond time as 24-hour HH:mm in the default locale, for example
 * 14:05, and writes it to the home fragment's toolbar label.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shows the time of the latest reading under the value on each tick. */
public final class ReadingCheckConsumer implements h.a.r.e_2<BgReading> {
    public final HomeFragment fragment;

    public ReadingCheckConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(BgReading reading) {
        // With no binding there is no label to write to, so the tick is dropped.
        if (fragment.binding == null) {
            return;
        }
        fragment.binding.toolbarLatestReadingTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(reading.time)));
    }
}
