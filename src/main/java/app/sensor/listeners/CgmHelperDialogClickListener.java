/*
 * Click handler that shows a help dialog inflated from the cgm_add_id_helper_dialog layout, themed
 * with AlertDialogTheme, whose single OK button closes it through the shared DismissListener
 * instance.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.viewpager_fragments.SensorIdFragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.infinovo.china.android.R;

public final class CgmHelperDialogClickListener implements View.OnClickListener {

    public final SensorIdFragment fragment;

    public CgmHelperDialogClickListener(SensorIdFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        final Fragment fragment = this.fragment;
        // The builder uses the fragment's context, so the fragment must be attached when the view
        // is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.AlertDialogTheme);
        builder.setView(R.layout.cgm_add_id_helper_dialog);
        builder.setPositiveButton(R.string.ok, DismissListener.INSTANCE)
                .show();
    }
}
