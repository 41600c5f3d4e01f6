/*
 * Shows history-retrieval progress on the home screen. While retrieval runs it sets the
 * get_history_data_ing flag, shows the snack bar with a formatted count and fills the progress
 * bar. At the end it hides the bar, resets the flag and reloads the view model's readings.
 * HistoryErrorConsumer resets the same flag on failure.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;

import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ble.cgm.requests.PrefUtils;

import com.infinovo.china.android.R;

public class HistoryProgressConsumer implements h.a.r.e_2 {
    public final HomeScreenActivity activity;

    public HistoryProgressConsumer(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    // Pair of (retrieved, total) readings; (0, 0) means retrieval finished.
    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object obj) {
        Pair<Integer, Integer> pair = (Pair<Integer, Integer>) obj;
        // Retrieval counts as ongoing unless both parts are zero, so (0, 5) still shows the bar. A
        // null part throws when it is unboxed for the comparison.
        if (pair.first != 0 || pair.second != 0) {
            PrefUtils.putBoolean(this.activity.getApplicationContext(), "get_history_data_ing", true);
            // For example, (3, 10) puts 3 and 10 into the count text and sets the bar to max 10,
            // progress 3.
            this.activity.findViewById(R.id.snack_bar).setVisibility(View.VISIBLE);
            ((TextView) this.activity.findViewById(R.id.progress_text)).setText(String.format(this.activity.getString(R.string.home_screen_retrieving_missed_readings_count), new Object[]{pair.first, pair.second}));
            ((TextView) this.activity.findViewById(R.id.progress_text)).setTextColor(this.activity.getResources().getColor(R.color.chart_bg_indicator));
            ((ProgressBar) this.activity.findViewById(R.id.history_progress)).setMax(((Integer) pair.second).intValue());
            ((ProgressBar) this.activity.findViewById(R.id.history_progress)).setProgress(((Integer) pair.first).intValue());
            return;
        }
        PrefUtils.putBoolean(this.activity.getApplicationContext(), "get_history_data_ing", false);
        this.activity.findViewById(R.id.snack_bar).setVisibility(View.GONE);
        // The readings are reloaded once, after the end, rather than on every progress step.
        this.activity.homeViewModel.readings.reload();
    }
}
