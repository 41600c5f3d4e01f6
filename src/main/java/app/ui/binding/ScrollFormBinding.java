/*
 * Wraps a scrolling form's two buttons, a ConstraintLayout, two inputs and two labels in public
 * final fields, mostly under names that differ from the parameter names.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ScrollFormBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final ConstraintLayout cgmIdGroup;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText pinInput;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView needHelp;

    @NonNull
    public final Button pairButton;

    /**
     * The mapping is positional: scrollView becomes rootView, rootLayout becomes cgmIdGroup, the
     * sixth argument emailInput becomes pinInput, subtitleText becomes needHelp and cancelButton
     * becomes pairButton. Fourteen views come in and eight are kept.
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
        this.rootView = scrollView;
        this.saveButton = saveButton;
        this.cgmIdGroup = rootLayout;
        this.nameInput = nameInput;
        this.pinInput = emailInput;
        this.titleText = titleText;
        this.needHelp = subtitleText;
        this.pairButton = cancelButton;
    }

}
