package app.cgm.core.common.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.binding.ButtonBarBinding;

/**
 * The add-method screen's binding under the name that screen uses: button1 enters the sensor id
 * by hand, button2 scans it.
 */
public final class ButtonBinding extends ButtonBarBinding {
    public ButtonBinding(RelativeLayout root, AppCompatButton editButton, AppCompatButton scanButton,
                         TextView hint, TextView hint1) {
        super(root, editButton, scanButton, hint, hint1);
    }
}
