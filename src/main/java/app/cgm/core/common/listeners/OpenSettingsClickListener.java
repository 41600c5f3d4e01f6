package app.cgm.core.common.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * "Settings" button of a permission dialog shown after the system stopped asking: opens this
 * app's settings screen, where the permission can be granted by hand.
 */
public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;

    public OpenSettingsClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        fragment.startActivity(intent);
    }
}
