/*
 * Collects typed references to a form inside a RelativeLayout: three ConstraintLayout panels, a
 * two-option radio group, four text inputs, a button, an agreement check box and several labels.
 * Every field but one is filled from a positional constructor argument; the remaining one is found
 * by id during construction, so the view passed as the root must already contain it.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.infinovo.china.android.R;

/**
 * Seventeen of the twenty-seven views passed in are stored. logoImage, badgeImage, headingText, the
 * four TextInputLayouts, arrowImage, scrollView and subtitleText are not.
 */
public final class SearchFormBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final AppCompatButton loginButton;

    @NonNull
    public final TextInputEditText checkCodeInput;

    @NonNull
    public final TextInputEditText accountInput;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final ConstraintLayout accountLoginLayout;

    @NonNull
    public final ConstraintLayout topPanel;

    @NonNull
    public final ConstraintLayout messageLoginLayout;

    @NonNull
    public final RadioButton accountRadioButton;

    @NonNull
    public final RadioButton messageRadioButton;

    @NonNull
    public final TextView sendCodeView;

    @NonNull
    public final RadioGroup loginModeGroup;

    @NonNull
    public final MaterialTextView registrationView;

    @NonNull
    public final AppCompatCheckBox userTreatyCheckBox;

    @NonNull
    public final MaterialTextView userTreatyLabel;

    /** The forgot-password label; the constructor's arguments do not carry it, so it is looked up under the root. */
    @NonNull
    public final MaterialTextView forgotPasswordView;

    /**
     * Arguments map by position to fields with other names: firstInput to checkCodeInput,
     * secondInput to accountInput, thirdInput to phoneInput and the fourteenth, fourthInput, to
     * passwordInput. innerLayout and bottomPanel become accountLoginLayout and messageLoginLayout,
     * optionOneRadio and optionTwoRadio become the two radio fields, optionText becomes
     * sendCodeView, noteText becomes registrationView and footerText becomes userTreatyLabel. Many
     * parameters share a type, so a slip in order compiles and silently wires the wrong views to
     * these fields.
     */
    public SearchFormBinding(
            @NonNull RelativeLayout rootLayout,
            @NonNull AppCompatImageView logoImage,
            @NonNull AppCompatImageView badgeImage,
            @NonNull MaterialTextView headingText,
            @NonNull MaterialTextView titleText,
            @NonNull AppCompatButton applyButton,
            @NonNull TextInputEditText firstInput,
            @NonNull TextInputEditText secondInput,
            @NonNull TextInputEditText thirdInput,
            @NonNull TextInputLayout firstLayout,
            @NonNull TextInputLayout secondLayout,
            @NonNull TextInputLayout thirdLayout,
            @NonNull TextInputLayout fourthLayout,
            @NonNull TextInputEditText fourthInput,
            @NonNull ImageView arrowImage,
            @NonNull ConstraintLayout innerLayout,
            @NonNull ConstraintLayout topPanel,
            @NonNull ConstraintLayout bottomPanel,
            @NonNull RadioButton optionOneRadio,
            @NonNull RadioButton optionTwoRadio,
            @NonNull TextView optionText,
            @NonNull RadioGroup optionGroup,
            @NonNull ScrollView scrollView,
            @NonNull MaterialTextView noteText,
            @NonNull AppCompatCheckBox agreeCheckBox,
            @NonNull MaterialTextView subtitleText,
            @NonNull MaterialTextView footerText) {
        // rootLayout is both stored and used for the lookup below, so it must be the view under
        // which the forgot-password id sits.
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.loginButton = applyButton;
        this.checkCodeInput = firstInput;
        this.accountInput = secondInput;
        this.phoneInput = thirdInput;
        this.passwordInput = fourthInput;
        this.accountLoginLayout = innerLayout;
        this.topPanel = topPanel;
        this.messageLoginLayout = bottomPanel;
        this.accountRadioButton = optionOneRadio;
        this.messageRadioButton = optionTwoRadio;
        this.sendCodeView = optionText;
        this.loginModeGroup = optionGroup;
        this.registrationView = noteText;
        this.userTreatyCheckBox = agreeCheckBox;
        this.userTreatyLabel = footerText;
        // findViewById searches rootLayout and its descendants and returns null when none has the
        // id, which would leave this @NonNull field null. If the match is not a MaterialTextView,
        // the assignment throws ClassCastException and construction fails.
        this.forgotPasswordView = rootLayout.findViewById(R.id.txt_forgot_password);
    }

}
