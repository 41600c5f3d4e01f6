/*
 * Holds a settings screen's root, four labels, one switch and two checkboxes, each copied from the
 * like-named constructor argument.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class SettingsScreenBinding2 {
    public final ScrollView rootView;

    public final TextView labelText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final SwitchCompat switchItem;

    public final CheckBox checkBox1;

    public final CheckBox checkBox2;

    public final TextView valueText;

    public SettingsScreenBinding2(ScrollView rootView,
                                  TextView labelText,
                                  TextView subtitleText,
                                  TextView titleText,
                                  TextView valueText,
                                  SwitchCompat switchItem,
                                  CheckBox checkBox1,
                                  CheckBox checkBox2) {
        // valueText is the fifth parameter, before switchItem, though it is declared and assigned
        // last; the four TextView parameters labelText, subtitleText, titleText and valueText
        // share a type, so a call must follow this order.
        this.rootView = rootView;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.switchItem = switchItem;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.valueText = valueText;
    }

}
