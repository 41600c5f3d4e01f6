/*
 * Gives typed access to a scrolling form with a progress bar, an input field, a retry button and
 * two text views, each stored once in a public final field.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Six of ten views are stored; iconImage, badgeImage, captionText and footnoteText are accepted
 * and dropped.
 */
public final class ProgressFormBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView errorView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ProgressBar progressView;

    @NonNull
    public final EditText inputLayout;

    @NonNull
    public final Button retryButton;

    /**
     * Some field names differ from their arguments: the second argument, titleText, becomes
     * errorView, progressBar becomes progressView and the EditText inputField becomes inputLayout,
     * so code that reads errorView gets the view passed second.
     */
    public ProgressFormBinding(
            @NonNull ScrollView scrollView,
            @NonNull TextView titleText,
            @NonNull ImageView iconImage,
            @NonNull TextView messageText,
            @NonNull ProgressBar progressBar,
            @NonNull EditText inputField,
            @NonNull ImageView badgeImage,
            @NonNull Button retryButton,
            @NonNull TextView captionText,
            @NonNull TextView footnoteText) {
        this.scrollView = scrollView;
        this.errorView = titleText;
        this.messageText = messageText;
        this.progressView = progressBar;
        this.inputLayout = inputField;
        this.retryButton = retryButton;
    }

}
