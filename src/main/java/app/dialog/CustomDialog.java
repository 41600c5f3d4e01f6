/*
 * Confirm/cancel dialog with a fixed layout whose texts are set through its public fields before
 * it is first shown. onCreate reads those fields once, sizes the window and routes both buttons to
 * onClick, which forwards each click to the caller's listeners.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.infinovo.china.android.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;

    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public String titleText;
    public String messageText;
    public String cancelText;
    public String confirmText;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views, or with no listener set, do nothing; the dialog is not
        // dismissed here, and setCancelable(false) stops back presses and outside touches from
        // closing it.
        int id = v.getId();
        if (id != R.id.cancel) {
            if (id == R.id.confirm && confirmListener != null) {
                confirmListener.onClick(v);
            }
        } else if (cancelListener != null) {
            cancelListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_dialog);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);


        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // The width is 70% of the display width, truncated, e.g. 1080 px gives 756.
        layoutParams.width = (int) (point.x * 0.7);
        getWindow().setAttributes(layoutParams);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);

        // Null or empty texts keep the layout's defaults; changing these fields after onCreate has
        // run does not update the views.
        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
        if (!TextUtils.isEmpty(messageText))
            messageView.setText(messageText);
        if (!TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);
        if (!TextUtils.isEmpty(confirmText))
            confirmButton.setText(confirmText);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
