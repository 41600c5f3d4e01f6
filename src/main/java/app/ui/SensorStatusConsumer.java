/*
 * Keeps the badge on the bottom navigation's calibrate item in step with CGMService sensor status.
 * getOrCreateBadge reuses an existing badge, so repeated status 6 values do not add more. All
 * statuses other than 6 and 7 leave the badge as it is.
 */
package app.ui;

import melsatro.co.uk.infinivocgm.HomeScreenActivity;
import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import com.infinovo.china.android.R;

public class SensorStatusConsumer implements h.a.r.e_2 {
    public final HomeScreenActivity activity;

    public SensorStatusConsumer(HomeScreenActivity homeScreenActivity) {
        this.activity = homeScreenActivity;
    }

    // Sensor status ordinals 6 and 7 update the calibrate navigation item.
    @Override
    public void accept(Object obj) {
        // The check uses enum ordinals, so reordering the SensorStatus constants changes which
        // statuses add or remove the badge.
        int ordinal = ((CGMService.SensorStatus) obj).ordinal();
        if (ordinal != 6) {
            if (ordinal == 7) {
                this.activity.bottomNavigationView.removeBadge(R.id.navbar_calibrate);
            }
        } else {
            this.activity.bottomNavigationView.getOrCreateBadge(R.id.navbar_calibrate);
        }
    }
}
