/*
 * Keeps a scrolling panel's root and one of its switches as fields.
 */
package app.ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchPanelBinding {
    public final ScrollView rootView;

    public final SwitchCompat switchItem;

    public SwitchPanelBinding(ScrollView rootView,
                              TextView descriptionText,
                              SwitchCompat enableSwitch,
                              SwitchCompat disable2hrSwitch,
                              TextView titleText) {
        this.rootView = rootView;
        // switchItem takes disable2hrSwitch, the second SwitchCompat argument, not enableSwitch.
        this.switchItem = disable2hrSwitch;
    }

}
