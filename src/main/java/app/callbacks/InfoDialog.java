package app.callbacks;

import melsatro.co.uk.infinivocgm.models.JournalEvent;

import android.content.Context;
import android.view.View;

/**
 * The journal event dialog under the name HomeFragment opens; its body is JournalEventDialog.
 */
public class InfoDialog extends JournalEventDialog {

    public InfoDialog(Context context, JournalEvent journalEvent) {
        super(context, journalEvent);
    }

    /**
     * The dialog's save-button listener; the save tasks reach the dialog through it.
     */
    public abstract static class SportsItemClickListener implements View.OnClickListener {
        public final JournalEventDialog outer;
        public final JournalEventDialog infoDialog;

        public SportsItemClickListener(JournalEventDialog dialog) {
            this.outer = dialog;
            this.infoDialog = dialog;
        }
    }
}
