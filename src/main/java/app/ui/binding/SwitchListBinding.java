/*
 * Gives typed access to a scrolling list of labels, switches and check boxes; sixteen of the
 * twenty-one views passed in are copied into public final fields with the same names.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

public final class SwitchListBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final SwitchCompat firstSwitch;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final CheckBox secondCheckBox;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final SwitchCompat secondSwitch;

    @NonNull
    public final CheckBox thirdCheckBox;

    @NonNull
    public final CheckBox fourthCheckBox;

    @NonNull
    public final SwitchCompat thirdSwitch;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    /**
     * Names do not follow positions: fourthSwitch, the fourteenth argument, is not stored,
     * thirdSwitch is sixteenth, and fifthSwitch, the last, is not stored either. footnoteText,
     * captionText and hintText alternate with thirdSwitch, sixthText and seventhText, so a call
     * ordered by the numbered names would put the fourth switch's view into thirdSwitch.
     */
    public SwitchListBinding(
            @NonNull ScrollView scrollView,
            @NonNull TextView titleText,
            @NonNull TextView firstText,
            @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull SwitchCompat firstSwitch,
            @NonNull CheckBox firstCheckBox,
            @NonNull CheckBox secondCheckBox,
            @NonNull TextView fourthText,
            @NonNull TextView fifthText,
            @NonNull SwitchCompat secondSwitch,
            @NonNull CheckBox thirdCheckBox,
            @NonNull CheckBox fourthCheckBox,
            @NonNull SwitchCompat fourthSwitch,
            @NonNull TextView footnoteText,
            @NonNull SwitchCompat thirdSwitch,
            @NonNull TextView captionText,
            @NonNull TextView sixthText,
            @NonNull TextView hintText,
            @NonNull TextView seventhText,
            @NonNull SwitchCompat fifthSwitch) {
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstSwitch = firstSwitch;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.secondSwitch = secondSwitch;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        // thirdSwitch is the sixteenth argument, two places after the unstored fourthSwitch; the
        // object holds three of the five SwitchCompat views passed in.
        this.thirdSwitch = thirdSwitch;
        // sixthText and seventhText are the eighteenth and twentieth arguments, each following an
        // unstored TextView (captionText, then hintText).
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

}
