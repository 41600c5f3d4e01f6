/*
 * Keeps a checkbox row's root layout, its checkbox and its title and value labels as fields for a
 * caller to fill and read.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CheckBoxItemBinding {
    public final LinearLayout rootView;

    public final CheckBox checkBox;

    public final TextView titleText;

    public final TextView valueText;

    public CheckBoxItemBinding(LinearLayout rootView,
                               ImageView arrowImage,
                               CheckBox checkBox,
                               TextView titleText,
                               TextView valueText) {
        // Arguments are positional; titleText and valueText share a type, so swapping them still
        // compiles and binds the wrong label.
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.valueText = valueText;
    }

}
