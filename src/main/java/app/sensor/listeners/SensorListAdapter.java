/*
 * RecyclerView adapter that shows one row per NewBluetoothDevice from a list it shares with its
 * caller. Each row displays the device name and wires the row's connect text to a
 * SensorItemClickListener. Clicks reach the optional ItemClickListener stored in
 * itemClickListener, which receives the row position.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.new_gn1.model.NewBluetoothDevice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.infinovo.china.android.R;

import java.util.ArrayList;

public class SensorListAdapter extends RecyclerView.Adapter{

    public class SensorViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView, connectView;

        public SensorViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.sensor_name);
            connectView = (TextView) itemView.findViewById(R.id.sensor_connect);
        }
    }

    /**
     * The constructor replaces this list with the caller's own list, so changes the caller makes
     * appear after notifyDataSetChanged.
     */
    public ArrayList<NewBluetoothDevice> devices = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public SensorListAdapter(ArrayList<NewBluetoothDevice> devices) {
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_sensor_item, parent, false);
        SensorViewHolder holder = new SensorViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is captured when the row is bound, so after the list changes, rows must be
        // rebound for clicks to report current positions.
        String name = devices.get(position).getName();
        TextView nameView = ((SensorViewHolder) holder).nameView;
        nameView.setText(name);

        TextView connectView = ((SensorViewHolder) holder).connectView;
        connectView.setOnClickListener(new SensorItemClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
