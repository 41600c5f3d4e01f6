/*
 * Exports one glucose record to an .xls file when its download view is clicked. onClick goes ahead
 * only if requestReadPermission reports the storage permission as held; otherwise nothing is
 * exported, and the user must click again after granting it. The file name is built from the
 * record's start time, the stored user's names and the current time, and the export folder is
 * created if needed. ExcelExporter then sets up the workbook and writes the data, and the path is
 * saved under "last_export_path". A dialog whose OK button passes the path to
 * ExcelShareClickListener follows, or an error dialog if writing fails.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.ble.cgm.requests.PrefUtils;
import app.device.data.GlucoseRecord;
import app.export.excel.ExcelExporter;

import com.infinovo.china.android.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ExportClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the Context used here for preferences, files, resources and dialogs.
     */
    public final RecordsAdapter adapter;
    public final GlucoseRecord record;

    public ExportClickListener(RecordsAdapter adapter, GlucoseRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (requestReadPermission()) {
            final String transmitterId = record.transmitterId;
            // record.startTime is in seconds, and formatCompactTime is also given
            // currentTimeMillis below, so times are passed on in milliseconds: 1,700,000,000 s
            // becomes 1,700,000,000,000 ms.
            final long startTime = TimeUnit.SECONDS.toMillis(record.startTime);

            String idString;
            String title;
            String firstName;
            String lastName;
            String First = "F";
            // Only the first 12 characters of the formatted time are kept, behind the prefix "F";
            // substring throws if the formatted string is shorter than 12.
            String startTimeString = First + ExcelExporter.formatCompactTime(startTime).substring(0, 12);
            // A null first or last name becomes "", so the name part never contains the text
            // "null".
            firstName = PrefUtils.getUser(adapter.context).firstName != null ? PrefUtils.getUser(adapter.context).firstName : "";
            lastName = PrefUtils.getUser(adapter.context).lastName != null ? PrefUtils.getUser(adapter.context).lastName : "";


            idString = startTimeString + firstName + lastName;

            // Exports go into GlunovoExports under the app's own external files directory, and the
            // folder is created if missing before the workbook is written into it.
            final File folder = new File(adapter.context.getExternalFilesDir("GlunovoExports"), "");

            if (!folder.exists()) {
                //noinspection ResultOfMethodCallIgnored
                folder.mkdirs();
            }

            // Using the current time makes a new export's name differ from earlier exports of the
            // same record, as long as the 12 kept characters have changed.
            title = ExcelExporter.formatCompactTime(System.currentTimeMillis()).substring(0, 12);
            // initWorkbook gets the folder with a trailing slash and the name without an
            // extension, while exportPath below adds ".xls" to that same name, so both must keep
            // the same folder and name; initWorkbook runs before the try, so an exception from it
            // skips the error dialog.
            ExcelExporter.initWorkbook(folder.getPath() + "/", idString + title, adapter.context, record);

            final String exportFilename = idString + title + ".xls";
            final String exportPath = folder.getAbsolutePath() + "/" + exportFilename;
            try {
                ExcelExporter.exportData(exportPath, adapter.context, transmitterId, startTime);

                // The path is saved only after exportData returns without throwing.
                PrefUtils.putString(adapter.context, "last_export_path", exportPath);

                final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialogTheme);
                // OK hands exportPath to ExcelShareClickListener; the message below is the success
                // text followed directly by the path and "!".
                builder.setPositiveButton(R.string.ok, new ExcelShareClickListener(adapter,exportPath));
                String tx = adapter.context.getResources().getString(R.string.success_export_alert);
                StringBuilder setting = new StringBuilder();
                setting.append(tx).append(exportPath).append("!");


                builder.setMessage(setting.toString());
                builder.show();


            } catch (final Exception e) {
                // Any exception from exporting or from building the success dialog ends here: the
                // user sees the export error text, and the stack trace goes to standard error.
                final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context,R.style.AlertDialogTheme);
                builder.setPositiveButton(R.string.ok, DismissClickListener.instance);
                builder.setMessage(adapter.context.getResources().getString(R.string.export_file_error));
                builder.show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true if the storage write permission is already held; otherwise asks for it
     * (or explains why it is needed) and returns false.
     */
    private boolean requestReadPermission() {
        boolean permissionGranted = true;
        // Below Android 6.0 (API 23) storage permission is granted at install, so the method
        // returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (adapter.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // The rationale check is true after an earlier refusal, so instead of asking again
                // a dialog explains the need and offers the app's settings page through
                // SettingsClickListener.
                if (ActivityCompat.shouldShowRequestPermissionRationale(MyApplication.instance.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context,R.style.AlertDialogTheme);
                    builder.setTitle(adapter.context.getResources().getString(R.string.permission_needed));
                    builder.setMessage(adapter.context.getResources().getString(R.string.storage_permission_rationale));
                    builder.setPositiveButton(adapter.context.getResources().getString(R.string.go_to_settings), new SettingsClickListener(adapter));
                    builder.show();
                } else {
                    // The request goes through the current activity with code 1234, so any
                    // handling of the answer belongs to that activity's permission callback.
                    ActivityCompat.requestPermissions(MyApplication.instance.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1234);
                }

                // In either branch the permission is still missing, so onClick exports nothing on
                // this click.
                permissionGranted = false;
            }
        }
        return permissionGranted;
    }
}
