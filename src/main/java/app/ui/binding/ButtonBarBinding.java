/*
 * Holds a bar's RelativeLayout root and its two buttons as final fields.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonBarBinding {
    public final RelativeLayout root;

    public final AppCompatButton button1;

    public final AppCompatButton button2;

    public ButtonBarBinding(RelativeLayout rootView,
                            AppCompatButton barAnchor1,
                            AppCompatButton barAnchor2,
                            TextView barLabel,
                            TextView labelText) {
        this.root = rootView;
        // button1 and button2 follow argument order, barAnchor1 then barAnchor2, so swapping those
        // arguments swaps the fields with no compile error.
        this.button1 = barAnchor1;
        this.button2 = barAnchor2;
    }

}
