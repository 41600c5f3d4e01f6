/*
 * Groups an inflated row's root layout with its two labels and its button, so callers reach each
 * view as a field.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public final class ActionRowBinding {
    public final LinearLayout rootView;

    public final TextView textView1;

    public final AppCompatButton button;

    public final TextView textView2;

    public ActionRowBinding(LinearLayout rootView,
                            TextView itemLabelText,
                            AppCompatButton logoutButton,
                            TextView titleText) {
        this.rootView = rootView;
        // textView1 holds the argument passed as itemLabelText and textView2 the one passed as
        // titleText; the button is the one passed as logoutButton.
        this.textView1 = itemLabelText;
        this.button = logoutButton;
        this.textView2 = titleText;
    }

}
