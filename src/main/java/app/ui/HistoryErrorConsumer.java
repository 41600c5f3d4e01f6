/*
 * Handles a failed history retrieval. It hides the progress snack bar, resets the
 * get_history_data_ing preference flag that HistoryProgressConsumer sets while retrieving, and
 * logs the error with its stack trace.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;

import android.util.Log;
import android.view.View;

import app.ble.cgm.requests.PrefUtils;

import com.infinovo.china.android.R;

public class HistoryErrorConsumer implements h.a.r.e_2 {
    public final HomeScreenActivity activity;

    public HistoryErrorConsumer(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    @Override
    public void accept(Object obj) {
        Throwable error = (Throwable) obj;
        this.activity.findViewById(R.id.snack_bar).setVisibility(View.GONE);
        PrefUtils.putBoolean(this.activity.getApplicationContext(), "get_history_data_ing", false);
        Log.e("devlog", "error while retrieving history: ");
        error.printStackTrace();
    }
}
