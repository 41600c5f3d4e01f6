/*
 * Observer that casts each new value to a List and shows it through a new RecordsAdapter in
 * WearHisRecordFragment's recycler view.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.WearHisRecordFragment;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.callback.dialog.RecordsAdapter;

import java.util.List;

public final class WearRecordObserver implements androidx.lifecycle.Observer<Object> {
    public WearRecordObserver(WearHisRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List it = (List) obj;
        RecordsAdapter adapter = new RecordsAdapter(fragment.getContext(), it);
        // A one-column grid lays items out as a single column; both the layout manager and the
        // adapter are replaced on every change rather than updated.
        fragment.binding.recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 1));
        fragment.binding.recyclerView.setAdapter(adapter);
    }

    public final WearHisRecordFragment fragment;
}
