/*
 * Holds a settings form's root, title and subtitle, one switch and two checkboxes, each copied
 * from the like-named constructor argument.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class SettingsFormBinding {
    public final ScrollView rootView;

    public final TextView subtitleText;

    public final TextView titleText;

    public final SwitchCompat switchItem;

    public final CheckBox checkBox1;

    public final CheckBox checkBox2;

    public SettingsFormBinding(ScrollView rootView,
                               TextView subtitleText,
                               TextView titleText,
                               SwitchCompat switchItem,
                               CheckBox checkBox1,
                               CheckBox checkBox2) {
        // subtitleText precedes titleText and checkBox1 precedes checkBox2 in the parameter list;
        // each pair shares a type, so a swap still compiles.
        this.rootView = rootView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.switchItem = switchItem;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
    }

}
