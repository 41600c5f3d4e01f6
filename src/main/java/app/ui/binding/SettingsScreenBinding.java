package app.ui.binding;

import melsatro.co.uk.infinivocgm.main_fragments.MultiPointerRangeBar;
import melsatro.co.uk.infinivocgm.main_fragments.SettingsItemView;
import melsatro.co.uk.infinivocgm.new_gn1.view.CircularImageView;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.budiyev.android.circularprogressbar.CircularProgressBar;

/**
 * Holds thirty-seven of the fifty views passed in. No field is named rootLayout: that argument is
 * dropped, and scrollView is the first field. settingsItem, the three Guidelines, iconImage and
 * seven TextViews are also not kept.
 */
public final class SettingsScreenBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final SwitchCompat enableSwitch;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final LinearLayout thirdLayout;

    @NonNull
    public final LinearLayout fourthLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final CircularProgressBar progressBar;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final Button filePickButton;

    @NonNull
    public final Button restartCommsButton;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final MultiPointerRangeBar rangeBar;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    @NonNull
    public final LinearLayout fifthLayout;

    @NonNull
    public final RelativeLayout optionsLayout;

    @NonNull
    public final RadioButton firstRadio;

    @NonNull
    public final RadioButton secondRadio;

    @NonNull
    public final Button initOtaButton;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final CircularImageView profileImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final Button editButton;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final LinearLayout sixthLayout;

    @NonNull
    public final RadioGroup optionGroup;

    @NonNull
    public final TextView detailOne;

    @NonNull
    public final TextView detailTwo;

    @NonNull
    public final LinearLayout seventhLayout;

    @NonNull
    public final LinearLayout eighthLayout;

    /**
     * Arguments are positional across fifty slots and most types repeat. There are eight
     * LinearLayouts, four Buttons, three ImageViews, two ConstraintLayouts and many TextViews, so
     * most swaps among same-typed arguments compile and bind the wrong view. Three Guideline
     * arguments are required but none is stored.
     */
    public SettingsScreenBinding(
            @NonNull ScrollView scrollView,
            @NonNull LinearLayout firstLayout,
            @NonNull SwitchCompat enableSwitch,
            @NonNull LinearLayout secondLayout,
            @NonNull LinearLayout thirdLayout,
            @NonNull LinearLayout fourthLayout,
            @NonNull TextView headerText,
            @NonNull SettingsItemView settingsItem,
            @NonNull CircularProgressBar progressRing,
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView infoText,
            @NonNull LinearLayout infoLayout,
            @NonNull Button filePickButton,
            @NonNull Guideline topGuideline,
            @NonNull Guideline middleGuideline,
            @NonNull Guideline bottomGuideline,
            @NonNull Button initOtaButton,
            @NonNull ImageView iconImage,
            @NonNull ImageView avatarImage,
            @NonNull MultiPointerRangeBar rangeBar,
            @NonNull CheckBox firstCheckBox,
            @NonNull CheckBox secondCheckBox,
            @NonNull LinearLayout fifthLayout,
            @NonNull TextView captionText,
            @NonNull RelativeLayout optionsLayout,
            @NonNull RadioButton firstRadio,
            @NonNull RadioButton secondRadio,
            @NonNull Button restartCommsButton,
            @NonNull TextView valueText,
            @NonNull CircularImageView profileImage,
            @NonNull TextView nameText,
            @NonNull Button editButton,
            @NonNull ImageView badgeImage,
            @NonNull TextView hintText,
            @NonNull TextView noteText,
            @NonNull TextView labelOne,
            @NonNull TextView extraText,
            @NonNull TextView labelTwo,
            @NonNull TextView footerText,
            @NonNull TextView labelThree,
            @NonNull TextView summaryText,
            @NonNull TextView labelFour,
            @NonNull ConstraintLayout panelLayout,
            @NonNull TextView subtitleText,
            @NonNull LinearLayout sixthLayout,
            @NonNull RadioGroup optionGroup,
            @NonNull TextView detailOne,
            @NonNull TextView detailTwo,
            @NonNull LinearLayout seventhLayout,
            @NonNull LinearLayout eighthLayout) {
        this.scrollView = scrollView;
        this.firstLayout = firstLayout;
        this.enableSwitch = enableSwitch;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.headerText = headerText;
        // progressRing is stored although settingsItem before it and rootLayout after it are not.
        this.progressBar = progressRing;
        this.infoText = infoText;
        this.infoLayout = infoLayout;
        this.filePickButton = filePickButton;
        this.restartCommsButton = restartCommsButton;
        // avatarImage comes right after iconImage, which has the same type and is dropped, so a
        // one-place shift binds the wrong image.
        this.avatarImage = avatarImage;
        this.rangeBar = rangeBar;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.fifthLayout = fifthLayout;
        this.optionsLayout = optionsLayout;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.initOtaButton = initOtaButton;
        this.valueText = valueText;
        this.profileImage = profileImage;
        this.nameText = nameText;
        this.editButton = editButton;
        this.badgeImage = badgeImage;
        // labelOne to labelFour are the 36th, 38th, 40th and 42nd arguments. The TextViews between
        // them (extraText, footerText, summaryText) are dropped, so passing the labels back to
        // back stores the wrong views.
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        // panelLayout is the only ConstraintLayout kept; rootLayout has the same type, so passing
        // one for the other compiles.
        this.panelLayout = panelLayout;
        this.sixthLayout = sixthLayout;
        this.optionGroup = optionGroup;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.seventhLayout = seventhLayout;
        this.eighthLayout = eighthLayout;
    }

}
