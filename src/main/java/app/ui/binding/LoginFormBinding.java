/*
 * Collects typed references to a form inside a ConstraintLayout: a submit button, five text input
 * fields, an error label, a remember check box and a forgot label. The constructor takes
 * twenty-eight views and keeps ten. None of the nine TextInputLayout wrappers is stored, so code
 * that needs a wrapper cannot reach it through this object.
 */
package app.ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class LoginFormBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final TextInputEditText usernameInput;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputEditText addressInput;

    /**
     * errorText is a plain TextView taken from the twenty-third argument; errorLayout, the
     * fifteenth, is a separate view and is not stored.
     */
    @NonNull
    public final TextView errorText;

    @NonNull
    public final AppCompatCheckBox rememberCheckBox;

    @NonNull
    public final MaterialTextView forgotText;

    /**
     * Nine TextInputEditText arguments share one type and are told apart only by position: the
     * sixth, seventh, ninth, seventeenth and twenty-second become usernameInput, passwordInput,
     * emailInput, phoneInput and addressInput, while the fifth, eighth, eighteenth and
     * twenty-first are not kept. A caller that passes one of them a slot late still compiles and
     * wires the wrong field.
     */
    public LoginFormBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView logoImage,
            @NonNull MaterialTextView headingText,
            @NonNull AppCompatButton submitButton,
            @NonNull TextInputEditText helperInput,
            @NonNull TextInputEditText usernameInput,
            @NonNull TextInputEditText passwordInput,
            @NonNull TextInputEditText backupInput,
            @NonNull TextInputEditText emailInput,
            @NonNull TextInputLayout usernameLayout,
            @NonNull TextInputLayout passwordLayout,
            @NonNull TextInputLayout emailLayout,
            @NonNull TextInputLayout phoneLayout,
            @NonNull TextInputLayout addressLayout,
            @NonNull TextInputLayout errorLayout,
            @NonNull TextInputLayout rememberLayout,
            @NonNull TextInputEditText phoneInput,
            @NonNull TextInputEditText extraInput,
            @NonNull TextInputLayout forgotLayout,
            @NonNull TextInputLayout footerLayout,
            @NonNull TextInputEditText notesInput,
            @NonNull TextInputEditText addressInput,
            @NonNull TextView errorText,
            @NonNull TextView logoSubtitle,
            @NonNull ScrollView scrollView,
            @NonNull AppCompatCheckBox rememberCheckBox,
            @NonNull MaterialTextView headerText,
            @NonNull MaterialTextView forgotText) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.errorText = errorText;
        this.rememberCheckBox = rememberCheckBox;
        this.forgotText = forgotText;
    }

}
