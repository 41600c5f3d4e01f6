/*
 * Receives the log book's event list and shows it. The same list is stored on both the fragment
 * and its JournalAdapter, the adapter is refreshed, and the empty view is toggled by list size.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.LogBookFragment;
import melsatro.co.uk.infinivocgm.models.JournalEvent;

import android.view.View;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LogBookListConsumer implements Consumer {

    public final LogBookFragment.DateObserver listener;

    public LogBookListConsumer(LogBookFragment.DateObserver listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object obj) {
        List<JournalEvent> list = (List) obj;
        this.listener.logBook.binding.eventList.setVisibility(View.VISIBLE);
        this.listener.logBook.events = list;
        JournalAdapter adapter = this.listener.logBook.adapter;
        adapter.events = list;
        adapter.notifyDataSetChanged();
        // An empty list shows the empty view while the event list itself stays visible; a
        // non-empty list hides the empty view.
        this.listener.logBook.binding.emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
