/*
 * Decides whether recent BG readings fail the AppPreferences checks and returns the answer as a
 * Boolean.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.viewpager_fragments.CalibrationFragment;

import app.ble.cgm.requests.AppPreferences;
import app.util.ReadingHelper;

import java.util.List;
import java.util.concurrent.Callable;

public final class ReadingsValidityCallable implements Callable {
	public final List readings;

	public final Object call() {
		List readingList = this.readings;
		// value unused
		int initialState = CalibrationFragment.INITIAL_STATE;
		Boolean result;
		// Java reads this as "empty OR (single check fails AND window check fails)". The result is
		// TRUE for an empty list. For 15 readings, the window is subList(4, 15), which is the last
		// 11. For fewer than 11 readings, the window is the whole list.
		if (readingList.size() < 1 ||
				!AppPreferences.checkReading((BgReading)ReadingHelper.getFromEnd(readingList, 1)) &&
				(readingList.size() >= 11
						? !AppPreferences.checkReadings(readingList.subList(readingList.size() - 11, readingList.size()))
						: !AppPreferences.checkReadings(readingList))) {
			result = Boolean.TRUE;
		} else {
			result = Boolean.FALSE;
		}
		return result;
	}

	public ReadingsValidityCallable(List readings) {
		this.readings = readings;
	}
}
