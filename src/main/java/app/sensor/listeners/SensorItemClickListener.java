/*
 * Per-row click handler that forwards the row position bound by SensorListAdapter to the adapter's
 * current item listener, and does nothing while none is set.
 */
package app.sensor.listeners;

import android.view.View;

public class SensorItemClickListener implements View.OnClickListener {

    public final int position;
    public final SensorListAdapter adapter;

    public SensorItemClickListener(SensorListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.itemClickListener != null)
            adapter.itemClickListener.onItemClick(position);
    }
}
