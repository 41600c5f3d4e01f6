/*
 * Keeps only the root ConstraintLayout of a card; the title, icon and button handed to the
 * constructor go into no field, so only the root can be reached from this object.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public CardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ImageView iconImage,
            @NonNull Button actionButton) {
        this.rootLayout = rootLayout;
    }

}
