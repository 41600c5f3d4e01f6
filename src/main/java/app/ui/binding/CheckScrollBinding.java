/*
 * Wraps the views of a scrolling screen and keeps three of the eight that the constructor
 * receives: the ScrollView, the title TextView and the ProgressBar.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class CheckScrollBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Arguments are matched by position, not by name, and all eight must be given even though only
     * the first, third and fifth are stored.
     */
    public CheckScrollBinding(
            @NonNull ScrollView scrollView,
            @NonNull CheckBox checkBox,
            @NonNull TextView titleText,
            @NonNull ImageView iconImage,
            @NonNull ProgressBar progressBar,
            @NonNull ImageView badgeImage,
            @NonNull Button actionButton,
            @NonNull TextView captionText) {
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.progressBar = progressBar;
    }

}
