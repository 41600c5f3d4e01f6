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

/**
 * Sixteen of the twenty-seven views passed in are stored. logoImage, badgeImage, headingText, the
 * four TextInputLayouts, arrowImage, innerLayout, scrollView and subtitleText are not.
 */
public final class SearchFormBinding {

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final AppCompatButton applyButton;

    @NonNull
    public final TextInputEditText firstInput;

    @NonNull
    public final TextInputEditText secondInput;

    @NonNull
    public final TextInputEditText thirdInput;

    @NonNull
    public final TextInputEditText fourthInput;

    @NonNull
    public final ConstraintLayout topPanel;

    @NonNull
    public final ConstraintLayout bottomPanel;

    @NonNull
    public final RadioButton optionOneRadio;

    @NonNull
    public final RadioButton optionTwoRadio;

    @NonNull
    public final TextView optionText;

    @NonNull
    public final RadioGroup optionGroup;

    @NonNull
    public final MaterialTextView noteText;

    @NonNull
    public final AppCompatCheckBox agreeCheckBox;

    @NonNull
    public final MaterialTextView footerText;

    /**
     * fourthInput does not follow thirdInput: it comes after the four TextInputLayouts. Shifting
     * it next to thirdInput fails to compile because the types differ. Swaps among the four
     * inputs, among the five MaterialTextViews, or among innerLayout, topPanel and bottomPanel do
     * compile and bind the wrong view.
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
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.applyButton = applyButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.optionOneRadio = optionOneRadio;
        this.optionTwoRadio = optionTwoRadio;
        this.optionText = optionText;
        this.optionGroup = optionGroup;
        this.noteText = noteText;
        this.agreeCheckBox = agreeCheckBox;
        this.footerText = footerText;
    }

}
