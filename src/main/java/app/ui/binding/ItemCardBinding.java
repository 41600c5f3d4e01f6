/*
 * Keeps the root and three child views of a card, exposed under field names that differ from the
 * constructor's parameter names.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemCardBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView exportDetailsCreated;

    @NonNull
    public final TextView exportDetailsTitle;

    @NonNull
    public final ImageView exportInfoCopy;

    /**
     * The mapping is positional: the second argument becomes exportDetailsCreated, the fourth
     * becomes exportDetailsTitle and the fifth becomes exportInfoCopy, while the third is not
     * stored.
     */
    public ItemCardBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull TextView captionText,
            @NonNull TextView subtitleText,
            @NonNull ImageView iconImage) {
        this.root = rootLayout;
        this.exportDetailsCreated = titleText;
        this.exportDetailsTitle = subtitleText;
        this.exportInfoCopy = iconImage;
    }

}
