package app.callbacks;

/**
 * Other name of InfoDialog.SportsItemClickListener, the journal dialog's save-button listener.
 */
public abstract class SportsItemClickListener extends InfoDialog.SportsItemClickListener {
    public SportsItemClickListener(JournalEventDialog dialog) {
        super(dialog);
    }
}
