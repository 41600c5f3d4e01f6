/*
 * Sorts records newest first by comparing the timestamps in reverse; equal timestamps compare as
 * 0, and the fragment argument is ignored. Long.compare avoids the overflow that subtracting two
 * longs could cause.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.ExportDetailsFragment;

import app.device.data.RecordInfo;

import java.util.Comparator;

public class TimestampDescComparator implements Comparator<RecordInfo> {

    public TimestampDescComparator(final ExportDetailsFragment fragment) {
    }

    @Override
    public int compare(RecordInfo first, RecordInfo second) {
        return Long.compare(second.timestamp, first.timestamp);
    }
}
