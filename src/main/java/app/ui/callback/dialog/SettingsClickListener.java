/*
 * Opens this app's page in the system settings when the dialog button is pressed, so a refused
 * storage permission can be granted by hand. The page is chosen by a package URI built from
 * adapter.context's package name and is started from MyApplication.instance.currentActivity.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsClickListener implements DialogInterface.OnClickListener {
    public final RecordsAdapter adapter;

    public SettingsClickListener(RecordsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Uri.fromParts yields a package: URI naming this app, which
        // ACTION_APPLICATION_DETAILS_SETTINGS needs to pick the right page.
        intent.setData(Uri.fromParts("package", adapter.context.getPackageName(), null));
        MyApplication.instance.currentActivity.startActivity(intent);
    }
}
