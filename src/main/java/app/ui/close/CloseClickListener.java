/*
 * Click listener that finishes the UserQrCodeActivity it was built with, so any view it is
 * attached to closes that screen.
 */
package app.ui.close;

import melsatro.co.uk.infinivocgm.new_gn1.user_info.UserQrCodeActivity;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final UserQrCodeActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public CloseClickListener(UserQrCodeActivity activity) {
        this.activity = activity;
    }
}
