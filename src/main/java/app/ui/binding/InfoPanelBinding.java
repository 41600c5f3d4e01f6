/*
 * Keeps a scrolling panel's root and two of its labels as fields.
 */
package app.ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class InfoPanelBinding {
    public final ScrollView rootView;

    public final TextView textView1;

    public final TextView textView2;

    public InfoPanelBinding(ScrollView rootView,
                            TextView descriptionText,
                            SwitchCompat lowsNotifySwitch,
                            TextView lowsTextView,
                            TextView titleText) {
        this.rootView = rootView;
        // textView1 takes the argument lowsTextView and textView2 takes titleText, both matched by
        // position among same-typed arguments.
        this.textView1 = lowsTextView;
        this.textView2 = titleText;
    }

}
