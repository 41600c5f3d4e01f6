/*
 * Long-click listener for journal rows that ignores the adapter it is given and returns false,
 * leaving the event unconsumed.
 */
package app.callbacks;

import android.view.View;

public class NoOpJournalLongClickListener implements View.OnLongClickListener {
    public NoOpJournalLongClickListener(JournalAdapter journalAdapter) {
    }

    @Override
    public boolean onLongClick(View view) {
        // Long clicks are not consumed.
        return false;
    }
}
