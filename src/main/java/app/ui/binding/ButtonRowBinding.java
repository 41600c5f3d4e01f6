/*
 * Holds direct references to the five views of a row with two buttons, each followed by a text
 * view, so callers can use them without looking them up. All five are public final fields, set
 * once by the constructor in the same order as its parameters.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

public final class ButtonRowBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final TextView secondText;

    public ButtonRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull AppCompatButton firstButton,
            @NonNull TextView firstText,
            @NonNull AppCompatButton secondButton,
            @NonNull TextView secondText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.firstText = firstText;
        this.secondButton = secondButton;
        this.secondText = secondText;
    }

}
