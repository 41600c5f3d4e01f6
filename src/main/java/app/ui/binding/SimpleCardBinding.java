/*
 * Keeps a card's root ConstraintLayout and its message TextView; of the three TextView arguments
 * only the fourth, messageText, is stored, so passing the title view fourth would expose it as
 * messageText.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SimpleCardBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView messageText;

    public SimpleCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull TextView messageText,
            @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
    }

}
