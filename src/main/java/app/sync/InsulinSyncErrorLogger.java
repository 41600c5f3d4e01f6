/*
 * Error consumer that writes one fixed error-level line under the synclog tag for any error it
 * receives.
 */
package app.sync;

import android.util.Log;

public final class InsulinSyncErrorLogger implements h.a.r.e_2 {

	public static final InsulinSyncErrorLogger INSTANCE = new InsulinSyncErrorLogger();

	@Override
	public void accept(Object throwable) {
		Log.e("synclog", "Failed to sync event ");
	}
}
