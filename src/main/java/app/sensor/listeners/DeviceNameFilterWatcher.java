/*
 * Filters the scanned Bluetooth devices by name as the user types in the search field.
 * beforeTextChanged copies scannedDevices into searchableDevices and switches to the second list.
 * onTextChanged points searchAdapter at a filtered copy. afterTextChanged saves the trimmed text
 * in fragment.searchText, which ScanRestartRunnable writes back into the field.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.new_gn1.model.NewBluetoothDevice;
import melsatro.co.uk.infinivocgm.viewpager_fragments.SelectSensorConnectFragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceNameFilterWatcher implements TextWatcher {
	public final SelectSensorConnectFragment fragment;

	public DeviceNameFilterWatcher(SelectSensorConnectFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// The list is rebuilt on every keystroke, so devices found since the last edit are
		// included.
		fragment.searchableDevices.clear();
		fragment.searchableDevices.addAll(fragment.scannedDevices);
		fragment.searchAdapter.devices=fragment.searchableDevices;
		fragment.searchAdapter.notifyDataSetChanged();
		fragment.binding.recyclerView1.setVisibility(View.GONE);
		fragment.binding.recyclerView2.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.searchAdapter != null) {
			// Empty text shows every searchable device.
			if (s.length() == 0) {
				fragment.searchAdapter.devices=fragment.searchableDevices;
				fragment.searchAdapter.notifyDataSetChanged();
			} else {
				ArrayList<NewBluetoothDevice> list = new ArrayList<>();
				Iterator<NewBluetoothDevice> listIterator = fragment.searchableDevices.iterator();

				while (listIterator.hasNext()) {
					NewBluetoothDevice newBluetoothDevice = listIterator.next();
					// The match is a case-insensitive substring test on the trimmed query, and
					// devices with no name are skipped. For example, typing " cg" matches "CGM01".
					// Whitespace-only text trims to "", which matches every named device.
					if (newBluetoothDevice.getName()!=null && newBluetoothDevice.getName().toLowerCase().contains(s.toString().trim().toLowerCase())) {
						list.add(newBluetoothDevice);
					}
				}
				// A new list is assigned, so searchableDevices itself is never narrowed.
				fragment.searchAdapter.devices=list;
				fragment.searchAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		fragment.searchText = editable.toString().trim();
		// Once the trimmed text is empty, the full scan list (recyclerView1) is shown again.
		if ("".equals(editable.toString().trim())) {
			fragment.binding.recyclerView1.setVisibility(View.VISIBLE);
			fragment.binding.recyclerView2.setVisibility(View.GONE);
		}
	}
}
