/*
 * Bundles a RelativeLayout row with its title and value TextViews so callers hold typed
 * references; the constructor stores all three in parameter order.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class HeaderRowBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    public HeaderRowBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull TextView valueText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}
