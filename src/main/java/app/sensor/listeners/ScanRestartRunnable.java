/*
 * Runs 8 seconds after ScanStateConsumer starts a scan. It ends the scan in the fragment and tells
 * the service that scanning stopped. It then puts the saved search text back into the search field
 * with the cursor at the end.
 */
package app.sensor.listeners;

public class ScanRestartRunnable implements Runnable {
	public final ScanStateConsumer outer;
	@Override
	public void run() {
		outer.fragment.onScanFinished();
		outer.fragment.cgmService.sendAction("sampleapp.scanning_stopped");
		outer.fragment.binding.editText.setText(outer.fragment.searchText);
		// setSelection needs searchText to be non-null and no longer than the text just set.
		outer.fragment.binding.editText.setSelection(outer.fragment.searchText.length());
	}

	public ScanRestartRunnable(ScanStateConsumer consumer) {
		this.outer = consumer;
	}
}
