package app.sensor.listeners;

public class ScanRestartRunnable implements Runnable {
	public final ScanStateConsumer outer;
	@Override
	public void run() {
		outer.fragment.onScanFinished();
		outer.fragment.cgmService.sendAction("sampleapp.scanning_stopped");
		outer.fragment.binding.searchInput.setText(outer.fragment.searchText);
		outer.fragment.binding.searchInput.setSelection(outer.fragment.searchText.length());
	}

	public ScanRestartRunnable(ScanStateConsumer consumer) {
		this.outer = consumer;
	}
}
