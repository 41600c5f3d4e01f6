/*
 * Pairs a scrolling screen's root with its GNumberPicker, so a caller reaches the picker as a
 * field.
 */
package app.ui.binding;

import melsatro.co.uk.infinivocgm.GNumberPicker;

import android.widget.ScrollView;
import android.widget.TextView;

public final class NumberPickerScreenBinding {
    public final ScrollView rootView;

    public final GNumberPicker numberPicker;

    public NumberPickerScreenBinding(ScrollView rootView,
                                     TextView descriptionText,
                                     GNumberPicker numberPicker) {
        // The picker is the third argument, after the description text.
        this.rootView = rootView;
        this.numberPicker = numberPicker;
    }

}
