/*
 * Shares an exported file from a row of the export list. On click it finds the row's RecordInfo by
 * adapter position and treats its description as a file path. It then turns that path into a
 * content URI through a FileProvider and starts a share activity that grants the receiver read
 * access.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.device.data.RecordInfo;

import java.io.File;

public final class ExportShareClickListener implements View.OnClickListener {

    public final ExportDetailsAdapter.ExportDetailsViewHolder holder;

    @Override
    public final void onClick(View view) {
        ExportDetailsAdapter adapter = holder.adapter;
        ExportDetailsAdapter.ExportDetailsListener listener = adapter.listener;
        // The position is read at click time, so it reflects the row's current place in the
        // adapter's items.
        RecordInfo exportFile = adapter.items.get(holder.getAdapterPosition());
        // This cast requires the adapter's listener to be an ExportDetailsCallback; any other
        // listener type throws ClassCastException.
        ExportDetailsCallback callback = (ExportDetailsCallback) listener;
        Fragment fragment = callback.fragment;
        String path = exportFile.description;
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(fragment.getContext(), "com.example.cgm.provider", file);
        FragmentActivity activity = fragment.getActivity();
        // Share builder with the exported file as its only stream
        ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(activity);
        shareBuilder.addStream(uri);
        shareBuilder.setType("text/*");
        fragment.startActivity(shareBuilder.getIntent().setDataAndType(uri, "application/vnd.ms-excel")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public ExportShareClickListener(ExportDetailsAdapter.ExportDetailsViewHolder holder) {
        this.holder = holder;
    }
}
