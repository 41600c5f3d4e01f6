/*
 * Exposes a panel's root layout and its RecyclerView as fields for a caller to fill.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListPanelBinding {
    public final LinearLayout rootView;

    public final RecyclerView recyclerView;

    public ListPanelBinding(LinearLayout rootView,
                            TextView descriptionText,
                            TextView notSupportedText,
                            TextView itemNameText,
                            TextView itemValueText,
                            RecyclerView recyclerView,
                            TextView titleTextView) {
        // The RecyclerView is the sixth argument, after five TextView arguments, so a caller must
        // keep it in that position.
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

}
