package app.cgm.core.common.chart;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.statistics.TimeInTargetFragment;

import androidx.lifecycle.Observer;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.infinovo.china.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the range's readings in each of the five bands (below urgent low, urgent low to low, low
 * to high, high to high alarm, from high alarm up) and shows each band's share as a bar; the
 * footer tells how many of the range's days (buckets between the midnights in thresholds) have
 * readings when some have none.
 */
public class BucketCountObserver implements Observer<List<BgReading>> {
    public final TimeInTargetFragment fragment;
    public final int dayCount;
    public final long[] thresholds;

    public BucketCountObserver(TimeInTargetFragment fragment, int dayCount, long[] thresholds) {
        this.fragment = fragment;
        this.dayCount = dayCount;
        this.thresholds = thresholds;
    }

    @Override
    public void onChanged(List<BgReading> readings) {
        int[] counts = new int[5];
        int[] days = new int[dayCount];
        for (BgReading reading : readings) {
            double value = reading.value;
            int band = value < fragment.settings.urgentLowThreshold ? 0
                    : value < fragment.settings.lowThreshold ? 1
                    : value <= fragment.settings.highThreshold ? 2
                    : value < fragment.settings.highThresholdAlarm ? 3 : 4;
            counts[band]++;
            for (int i = 0; i < dayCount; i++) {
                if (reading.time >= thresholds[i] && reading.time <= thresholds[i + 1]) {
                    days[i]++;
                    break;
                }
            }
        }
        fragment.bucketCounts = counts;
        List<BarEntry> bars = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            bars.add(new BarEntry(i + 1, readings.isEmpty() ? 0f : 100f * counts[i] / readings.size()));
        }
        BarDataSet set = new BarDataSet(bars, "");
        set.setColor(fragment.getResources().getColor(R.color.colorAccent));
        fragment.onSessionLoaded(new BarData(set));
        int withData = 0;
        for (int day : days) {
            if (day > 0) withData++;
        }
        fragment.setFooterText(withData < dayCount
                ? String.format(fragment.getString(R.string.data_available_for), withData, dayCount) : "");
    }
}
