package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.infinovo.china.android.R;

/**
 * The help dialog of the home screen (link lost, system update): a title, a body text and one
 * button that closes it.
 */
public class LinkAlertDialog extends Dialog {

    public LinkAlertDialog(Context context, String title, String body) {
        super(context);
        setContentView(R.layout.layout_custom_dialog);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(body);
        findViewById(R.id.cancel).setVisibility(View.GONE);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
