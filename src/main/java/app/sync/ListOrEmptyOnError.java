/*
 * Chooses which readings the caller marks as synced after a batch post: the posted list when
 * response.a() is true, otherwise a new empty list.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;

import java.util.ArrayList;
import java.util.List;

import n.z;

public final class ListOrEmptyOnError implements h.a.r.j_2<z<Void>, List<BgReading>> {
	public final List<BgReading> fallbackList;

	public ListOrEmptyOnError(List<BgReading> fallbackList) {
		this.fallbackList = fallbackList;
	}

	@Override
	public List<BgReading> apply(z<Void> response) throws Exception {
		if (!response.a()) {
			// For example, posting readings 5 and 6 with a() false yields an empty list, so
			// NetworkRepository's marking loop changes nothing.
			return new ArrayList<>();
		} else {
			return fallbackList;
		}
	}
}
