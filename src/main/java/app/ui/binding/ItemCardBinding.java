package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps four views; captionText is a required argument but is not stored.
 */
public final class ItemCardBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconImage;

    /**
     * captionText comes between titleText and subtitleText, and all three are TextViews, so a
     * shifted argument compiles.
     */
    public ItemCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull TextView captionText,
            @NonNull TextView subtitleText,
            @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
    }

}
