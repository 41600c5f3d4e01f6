/*
 * Shows the list of export records in a RecyclerView. Each RecordInfo becomes a card that shows
 * its label and its formatted creation time. Each holder's copy icon is wired to an
 * ExportShareClickListener that receives the holder. The adapter reads the list it is given
 * directly, so changes to that list show up in getItemCount and the bind calls.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.device.data.RecordInfo;
import app.ui.binding.ItemCardBinding;

import com.infinovo.china.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExportDetailsAdapter extends RecyclerView.Adapter<ExportDetailsAdapter.ExportDetailsViewHolder> {
    /**
     * Items are addressed by adapter position, and the list must not shrink between the count and
     * the bind.
     */
    public final List<RecordInfo> items;
    public final ExportDetailsListener listener;

    /**
     * Declares no methods. The stored listener is only kept on the adapter.
     */
    public interface ExportDetailsListener {
    }

    public class ExportDetailsViewHolder extends RecyclerView.ViewHolder {
        public final ItemCardBinding binding;
        /**
         * Gives click handlers that receive this holder a way back to the adapter that created it.
         */
        public final ExportDetailsAdapter adapter = ExportDetailsAdapter.this;

        public ExportDetailsViewHolder(ItemCardBinding itemCardBinding) {
            super(itemCardBinding.root);
            binding = itemCardBinding;
        itemCardBinding.exportInfoCopy.setOnClickListener(
                new ExportShareClickListener(this)
        );
        }
    }

    public ExportDetailsAdapter(List<RecordInfo> labels, ExportDetailsListener listener) {
        this.items = labels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExportDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout params from the RecyclerView are not
        // applied when it is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.export_details_item, null, false);
        /* id of the view that is checked next, reported if it is missing */
        int missingId = R.id.exportDetailsCreated;
        TextView created = (TextView) view.findViewById(R.id.exportDetailsCreated);
        if (created != null) {
            missingId = R.id.exportDetailsCreatedLabel;
            TextView createdLabel = (TextView) view.findViewById(R.id.exportDetailsCreatedLabel);
            if (createdLabel != null) {
                missingId = R.id.exportDetailsTitle;
                TextView title = (TextView) view.findViewById(R.id.exportDetailsTitle);
                if (title != null) {
                    missingId = R.id.exportInfoCopy;
                    ImageView copy = (ImageView) view.findViewById(R.id.exportInfoCopy);
                    if (copy != null) {
                        // The root view is cast to ConstraintLayout, so the layout's top element
                        // must be one.
                        ConstraintLayout root = (ConstraintLayout) view;
                        ItemCardBinding itemCardBinding = new ItemCardBinding(root, created, createdLabel, title, copy);
                        return new ExportDetailsViewHolder(itemCardBinding);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(@NonNull ExportDetailsViewHolder holder, int position) {
        // A new formatter is built on each bind. A timestamp of 0, for example, is shown as the
        // epoch time in the device's time zone, in a form such as 01 Jan 1970 - 00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy - HH:mm", Locale.getDefault());
        holder.binding.exportDetailsTitle.setText(items.get(position).label);
        holder.binding.exportDetailsCreated.setText(sdf.format(new Date(items.get(position).timestamp)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
