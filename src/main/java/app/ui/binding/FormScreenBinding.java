/*
 * Holds a sign-in form's scrolling root, its inner container, the email and password inputs and
 * the sign-in button as fields.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class FormScreenBinding {
    public final ScrollView rootView;

    public final ConstraintLayout container;

    public final EditText editText1;

    public final EditText editText2;

    public final MaterialButton button;

    public FormScreenBinding(ScrollView rootView,
                             ConstraintLayout containerLayout,
                             EditText editEmail,
                             TextView invalidEmailText,
                             EditText editPassword,
                             TextView invalidPasswordText,
                             ImageView myCareLoadingImage,
                             MaterialButton signInButton,
                             TextView termsOfService,
                             TextView textView1,
                             TextView progressWrapText) {
        this.rootView = rootView;
        this.container = containerLayout;
        // editText1 is the email input and editText2 the password input; both are EditText, so
        // passing them in the wrong order compiles and swaps what the form reads.
        this.editText1 = editEmail;
        this.editText2 = editPassword;
        // button takes the MaterialButton passed as signInButton.
        this.button = signInButton;
    }

}
