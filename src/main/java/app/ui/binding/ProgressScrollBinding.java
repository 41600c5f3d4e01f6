/*
 * Holds typed references to a scrolling screen with a search input, a ConstraintLayout, several
 * labels, a progress bar and a submit button. The constructor takes twelve views and keeps nine
 * under the same names.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProgressScrollBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Button submitButton;

    /**
     * Four TextView parameters, titleText, labelText, valueText and hintText, are stored, while
     * the last two, captionText and footnoteText, are not. Since they all share a type, only
     * position decides which view is kept; passing the caption view fifth, for example, would make
     * labelText point at the caption.
     */
    public ProgressScrollBinding(
            @NonNull ScrollView scrollView,
            @NonNull TextView titleText,
            @NonNull EditText searchInput,
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView labelText,
            @NonNull TextView valueText,
            @NonNull TextView hintText,
            @NonNull ImageView iconImage,
            @NonNull ProgressBar progressBar,
            @NonNull Button submitButton,
            @NonNull TextView captionText,
            @NonNull TextView footnoteText) {
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
    }

}
