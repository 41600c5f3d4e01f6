package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds final references to the views of one form; each field is assigned once in the constructor
 * and never reassigned afterwards.
 */
public final class ScrollFormBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Button cancelButton;

    /**
     * Arguments are positional and several share a type, so swapping two TextViews or two
     * EditTexts still compiles. labelText, hintText, iconImage, footnoteText, captionText and
     * dividerText must be passed but are not kept.
     */
    public ScrollFormBinding(
            @NonNull ScrollView scrollView,
            @NonNull Button saveButton,
            @NonNull ConstraintLayout rootLayout,
            @NonNull EditText nameInput,
            @NonNull TextView labelText,
            @NonNull EditText emailInput,
            @NonNull TextView hintText,
            @NonNull TextView titleText,
            @NonNull ImageView iconImage,
            @NonNull TextView subtitleText,
            @NonNull Button cancelButton,
            @NonNull TextView footnoteText,
            @NonNull TextView captionText,
            @NonNull TextView dividerText) {
        this.scrollView = scrollView;
        this.saveButton = saveButton;
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cancelButton = cancelButton;
    }

}
