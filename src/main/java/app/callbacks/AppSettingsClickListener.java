/*
 * Takes the user from the export screen's dialog to the system settings page for this app. The
 * page is reached with a package: URI built from the fragment's context.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.ExportDetailsFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final ExportDetailsFragment fragment;

    public AppSettingsClickListener(ExportDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
                                /* go to app settings */
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The URI is package:<this app's package name>. The ACTION_APPLICATION_DETAILS_SETTINGS
        // action needs this URI to know which app's page to open.
        Uri uri =
                Uri.fromParts("package", fragment.getContext().getPackageName(), null);
        settingsIntent.setData(uri);
        fragment.startActivity(settingsIntent);
    }
}
