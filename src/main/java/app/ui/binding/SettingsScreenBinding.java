/*
 * Holds typed references to a screen under a ScrollView: section headers built from LinearLayouts,
 * a sound switch and sound and vibrate check boxes, a two-button radio group, four threshold value
 * labels, a range bar, several buttons, profile labels and a circular image, a QR image and a
 * circular progress view. The constructor takes fifty views and copies thirty-seven into public
 * final fields with the same names. Field order differs from argument order, so the fields cannot
 * serve as a guide to the call.
 */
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

public final class SettingsScreenBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout aboutApp;

    @NonNull
    public final SwitchCompat alarmSoundSwitch;

    @NonNull
    public final LinearLayout alarmSoundSwitchGroup;

    @NonNull
    public final LinearLayout alarmSoundVibrateCheckboxGroup;

    @NonNull
    public final LinearLayout alertsSettingTitle;

    @NonNull
    public final TextView appVersionLable;

    @NonNull
    public final CircularProgressBar connectionProgress;

    @NonNull
    public final TextView copyrightLable;

    @NonNull
    public final LinearLayout exportDataSettingsTitle;

    @NonNull
    public final Button filePickButton;

    /**
     * Declared beside filePickButton but filled from the twenty-eighth argument, after radioMmol;
     * moving the field does not change which argument fills it.
     */
    @NonNull
    public final Button restartCommsButton;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final MultiPointerRangeBar rangeBar;

    @NonNull
    public final CheckBox noteSoundCheckBox;

    @NonNull
    public final CheckBox noteVibrateCheckBox;

    @NonNull
    public final LinearLayout otaGroup;

    @NonNull
    public final RelativeLayout personInfoLayout;

    /**
     * radioMg and radioMmol are the twenty-sixth and twenty-seventh arguments and share a type, so
     * their order in a call alone decides which field holds which button.
     */
    @NonNull
    public final RadioButton radioMg;

    @NonNull
    public final RadioButton radioMmol;

    /**
     * Filled from the seventeenth argument, ahead of ivQrCode, though declared after radioMmol.
     */
    @NonNull
    public final Button initOtaButton;

    @NonNull
    public final TextView setEmailTxt;

    /**
     * A CircularImageView rather than a plain ImageView, so only a view of that class or a
     * subclass can be passed as the thirtieth argument.
     */
    @NonNull
    public final CircularImageView setItemImage;

    @NonNull
    public final TextView setNameTxt;

    @NonNull
    public final Button stopTransmitter;

    @NonNull
    public final ImageView stopTransmitterIcon;

    /**
     * threshold0Value to threshold3Value come from the thirty-sixth, thirty-eighth, fortieth and
     * forty-second arguments, and each follows an unstored TextView (noteText, extraText,
     * footerText, summaryText). All are TextViews, so putting a neighbour's view in the wrong slot
     * compiles; passing the extraText view thirty-sixth would leave threshold0Value holding it.
     */
    @NonNull
    public final TextView threshold0Value;

    @NonNull
    public final TextView threshold1Value;

    @NonNull
    public final TextView threshold2Value;

    @NonNull
    public final TextView threshold3Value;

    /**
     * Filled from the forty-third argument; the other ConstraintLayout parameter, rootLayout in
     * tenth place, is not stored, and because both share a type only their order tells them apart.
     */
    @NonNull
    public final ConstraintLayout thresholdsContainer;

    @NonNull
    public final LinearLayout tranmitterandSensorTitle;

    @NonNull
    public final RadioGroup unitRadioGroup;

    @NonNull
    public final TextView unitsBottomTitle;

    @NonNull
    public final TextView unitsTitle;

    @NonNull
    public final LinearLayout userFocusLayout;

    @NonNull
    public final LinearLayout userInfoTitle;

    /**
     * Arguments fill fields by position only. With seventeen TextView and nine LinearLayout
     * parameters, most slips in order still compile. The three Guideline arguments (fourteenth to
     * sixteenth), settingsItem, rootLayout, iconImage and seven TextViews are taken but not
     * copied.
     */
    public SettingsScreenBinding(
            @NonNull ScrollView scrollView,
            @NonNull LinearLayout aboutApp,
            @NonNull SwitchCompat alarmSoundSwitch,
            @NonNull LinearLayout alarmSoundSwitchGroup,
            @NonNull LinearLayout alarmSoundVibrateCheckboxGroup,
            @NonNull LinearLayout alertsSettingTitle,
            @NonNull TextView appVersionLable,
            @NonNull SettingsItemView settingsItem,
            @NonNull CircularProgressBar connectionProgress,
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView copyrightLable,
            @NonNull LinearLayout exportDataSettingsTitle,
            @NonNull Button filePickButton,
            @NonNull Guideline topGuideline,
            @NonNull Guideline middleGuideline,
            @NonNull Guideline bottomGuideline,
            @NonNull Button initOtaButton,
            @NonNull ImageView iconImage,
            @NonNull ImageView ivQrCode,
            @NonNull MultiPointerRangeBar rangeBar,
            @NonNull CheckBox noteSoundCheckBox,
            @NonNull CheckBox noteVibrateCheckBox,
            @NonNull LinearLayout otaGroup,
            @NonNull TextView captionText,
            @NonNull RelativeLayout personInfoLayout,
            @NonNull RadioButton radioMg,
            @NonNull RadioButton radioMmol,
            @NonNull Button restartCommsButton,
            @NonNull TextView setEmailTxt,
            @NonNull CircularImageView setItemImage,
            @NonNull TextView setNameTxt,
            @NonNull Button stopTransmitter,
            @NonNull ImageView stopTransmitterIcon,
            @NonNull TextView hintText,
            @NonNull TextView noteText,
            @NonNull TextView threshold0Value,
            @NonNull TextView extraText,
            @NonNull TextView threshold1Value,
            @NonNull TextView footerText,
            @NonNull TextView threshold2Value,
            @NonNull TextView summaryText,
            @NonNull TextView threshold3Value,
            @NonNull ConstraintLayout thresholdsContainer,
            @NonNull TextView subtitleText,
            @NonNull LinearLayout tranmitterandSensorTitle,
            @NonNull RadioGroup unitRadioGroup,
            @NonNull TextView unitsBottomTitle,
            @NonNull TextView unitsTitle,
            @NonNull LinearLayout userFocusLayout,
            @NonNull LinearLayout userInfoTitle) {
        // The assignments follow the field declaration order rather than the argument order, so
        // restartCommsButton and initOtaButton appear out of sequence relative to the parameter
        // list.
        this.scrollView = scrollView;
        this.aboutApp = aboutApp;
        this.alarmSoundSwitch = alarmSoundSwitch;
        this.alarmSoundSwitchGroup = alarmSoundSwitchGroup;
        this.alarmSoundVibrateCheckboxGroup = alarmSoundVibrateCheckboxGroup;
        this.alertsSettingTitle = alertsSettingTitle;
        this.appVersionLable = appVersionLable;
        this.connectionProgress = connectionProgress;
        this.copyrightLable = copyrightLable;
        this.exportDataSettingsTitle = exportDataSettingsTitle;
        this.filePickButton = filePickButton;
        this.restartCommsButton = restartCommsButton;
        this.ivQrCode = ivQrCode;
        this.rangeBar = rangeBar;
        this.noteSoundCheckBox = noteSoundCheckBox;
        this.noteVibrateCheckBox = noteVibrateCheckBox;
        this.otaGroup = otaGroup;
        this.personInfoLayout = personInfoLayout;
        this.radioMg = radioMg;
        this.radioMmol = radioMmol;
        this.initOtaButton = initOtaButton;
        this.setEmailTxt = setEmailTxt;
        this.setItemImage = setItemImage;
        this.setNameTxt = setNameTxt;
        this.stopTransmitter = stopTransmitter;
        this.stopTransmitterIcon = stopTransmitterIcon;
        this.threshold0Value = threshold0Value;
        this.threshold1Value = threshold1Value;
        this.threshold2Value = threshold2Value;
        this.threshold3Value = threshold3Value;
        this.thresholdsContainer = thresholdsContainer;
        this.tranmitterandSensorTitle = tranmitterandSensorTitle;
        this.unitRadioGroup = unitRadioGroup;
        this.unitsBottomTitle = unitsBottomTitle;
        this.unitsTitle = unitsTitle;
        this.userFocusLayout = userFocusLayout;
        this.userInfoTitle = userInfoTitle;
    }

}
