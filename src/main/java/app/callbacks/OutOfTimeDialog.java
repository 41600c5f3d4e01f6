/*
 * Builds a two-button alert with a title and message from connect_outtime_dialog_layout. Every
 * required view is looked up before any is used; the first missing one makes the constructor
 * throw. Either button dismisses the dialog first and then passes itself to the caller's optional
 * ButtonClickListener.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.binding.ButtonRowBinding;

import com.infinovo.china.android.R;

public class OutOfTimeDialog extends Dialog {

    public ButtonRowBinding binding;
    /**
     * Assigned by the caller after construction; while it is null, the buttons only dismiss.
     */
    public ButtonClickListener clickListener;

    public interface ButtonClickListener {
        void onClick(View v);
    }

    /**
     * title goes to alert_title_txt and message to alert_message_txt. An i of 2 hides the sure
     * button, leaving only cancel; any other value shows both.
     */
    public OutOfTimeDialog(Context context, String title, String message, int i) {
        super(context, R.style.InfinovoDialog);
        View view = getLayoutInflater().inflate(R.layout.connect_outtime_dialog_layout, null, false);
        // Id of the view that is checked next; reported if it is missing
        int missingId = R.id.alert_cancel_button;
        AppCompatButton firstButton = view.findViewById(R.id.alert_cancel_button);
        if (firstButton != null) {
            missingId = R.id.alert_message_txt;
            TextView firstText = view.findViewById(R.id.alert_message_txt);
            if (firstText != null) {
                missingId = R.id.alert_sure_button;
                AppCompatButton secondButton = view.findViewById(R.id.alert_sure_button);
                if (secondButton != null) {
                    missingId = R.id.alert_title_txt;
                    TextView secondText = view.findViewById(R.id.alert_title_txt);
                    if (secondText != null) {
                        // The layout root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        LinearLayout root = (LinearLayout) view;
                        binding = new ButtonRowBinding(root, firstButton, firstText, secondButton, secondText);
                        setContentView(root);
                        binding.secondText.setText(title);
                        binding.firstText.setText(message);
                        if (i == 2) {
                            binding.secondButton.setVisibility(View.GONE);
                        }
                        binding.secondButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dismiss runs before the listener, so the callback fires while
                                // the dialog is already closing.
                                dismiss();
                                if (clickListener != null) {
                                    clickListener.onClick(binding.secondButton);
                                }
                            }
                        });

                        binding.firstButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                if (clickListener != null) {
                                    clickListener.onClick(binding.firstButton);
                                }
                            }
                        });
                        // Returning here skips the throw below, which runs only when a view was
                        // not found.
                        return;
                    }
                }
            }
        }
        String error = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(error);
    }
}
