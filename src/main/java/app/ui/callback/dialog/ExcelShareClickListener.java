/*
 * Dialog-button handler that shares an exported spreadsheet file. It closes the dialog, turns the
 * file path into a content URI through FileProvider and starts a send intent from the
 * application's current activity.
 */
package app.ui.callback.dialog;

import melsatro.co.uk.infinivocgm.util.MyApplication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import androidx.core.app.ShareCompat;

import java.io.File;

public final class ExcelShareClickListener implements DialogInterface.OnClickListener {
    public final RecordsAdapter owner;
    public final String filePath;

    public ExcelShareClickListener(RecordsAdapter recordsAdapter, String str) {
        this.owner = recordsAdapter;
        this.filePath = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RecordsAdapter recordsAdapter = this.owner;
        String filePath = this.filePath;
        dialogInterface.dismiss();
        File file = new File(filePath);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(recordsAdapter.context, "com.example.cgm.provider", file);
        MyApplication m = MyApplication.instance;
        Activity userInfo = m.currentActivity;
        ShareCompat.IntentBuilder intentBuilder = new ShareCompat.IntentBuilder(userInfo);
        intentBuilder.addStream(uri);
        intentBuilder.setType("text/*");
        Intent intent = intentBuilder.getIntent();
        // This replaces the text type set above with the Excel MIME type, and the read grant lets
        // the receiving app open the content URI.
        intent.setDataAndType(uri, "application/vnd.ms-excel").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MyApplication.instance.currentActivity.startActivity(intent);
    }
}
