/*
 * Holds the root, an action button, title and status labels and a circular progress ring from a
 * nine-view layout, each set once in the constructor.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

public final class CircularProgressBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final CircularProgressBar progressRing;

    /**
     * TextView parameters sit on both sides of actionButton, and Java matches them only by
     * position, so the sixth and seventh arguments become titleText and statusText; swapping
     * either with the second, third or eighth still compiles but stores the wrong labels.
     */
    public CircularProgressBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView subtitleText,
            @NonNull TextView captionText,
            @NonNull Button actionButton,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull TextView statusText,
            @NonNull TextView footnoteText,
            @NonNull CircularProgressBar progressRing) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.statusText = statusText;
        this.progressRing = progressRing;
    }

}
