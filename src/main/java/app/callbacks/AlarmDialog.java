package app.callbacks;

import android.app.Dialog;
import android.content.Context;

/** The dialog an alarm operation is confirmed in; SaveAlarmLogTask stores the operation through its context. */
public class AlarmDialog extends Dialog {
    public AlarmDialog(Context context) {
        super(context);
    }
}
