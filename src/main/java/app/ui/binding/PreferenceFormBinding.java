/*
 * Holds typed references to every view of a scrolling form under a ScrollView: two check boxes,
 * seven text inputs, a spinner, two buttons and two text labels. The constructor keeps all fifteen
 * arguments, each in a public final field with the same name and in the same order.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

public final class PreferenceFormBinding {

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CheckBox firstCheckBox;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final Spinner categorySpinner;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final EditText addressInput;

    @NonNull
    public final EditText cityInput;

    @NonNull
    public final EditText zipInput;

    @NonNull
    public final EditText countryInput;

    @NonNull
    public final EditText notesInput;

    /**
     * saveButton is a MaterialButton and submitButton a plain Button; MaterialButton is a Button
     * subclass, so a MaterialButton view could also be passed in the submitButton slot.
     */
    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final CheckBox termsCheckBox;

    @NonNull
    public final TextView footerText;

    /**
     * EditText parameters fill the fourth slot and the sixth to eleventh slots; because Java
     * matches them by position only, passing the city field ninth and the zip field eighth
     * compiles and leaves cityInput holding the zip view.
     */
    public PreferenceFormBinding(
            @NonNull ScrollView scrollView,
            @NonNull CheckBox firstCheckBox,
            @NonNull Button submitButton,
            @NonNull EditText nameInput,
            @NonNull Spinner categorySpinner,
            @NonNull EditText phoneInput,
            @NonNull EditText addressInput,
            @NonNull EditText cityInput,
            @NonNull EditText zipInput,
            @NonNull EditText countryInput,
            @NonNull EditText notesInput,
            @NonNull MaterialButton saveButton,
            @NonNull TextView messageText,
            @NonNull CheckBox termsCheckBox,
            @NonNull TextView footerText) {
        this.scrollView = scrollView;
        this.firstCheckBox = firstCheckBox;
        this.submitButton = submitButton;
        this.nameInput = nameInput;
        this.categorySpinner = categorySpinner;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.zipInput = zipInput;
        this.countryInput = countryInput;
        this.notesInput = notesInput;
        this.saveButton = saveButton;
        this.messageText = messageText;
        this.termsCheckBox = termsCheckBox;
        this.footerText = footerText;
    }

}
