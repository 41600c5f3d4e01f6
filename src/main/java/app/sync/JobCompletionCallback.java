/*
 * Consumer run when a sync emits. It reports the DataSyncService job as finished, logs, and then
 * clears the gateway's subscriptions.
 */
package app.sync;

import melsatro.co.uk.infinivocgm.network.DataSyncService;

import android.app.job.JobParameters;
import android.util.Log;

public final class JobCompletionCallback implements h.a.r.e_2<Object> {

	public final DataSyncService service;
	public final JobParameters jobParams;
	public final NetworkGateway gateway;

	public JobCompletionCallback(DataSyncService service, JobParameters jobParams, NetworkGateway gateway) {
		this.service = service;
		this.jobParams = jobParams;
		this.gateway = gateway;
	}

	@Override
	public void accept(Object dummyResponse) {
		service.jobFinished(jobParams, false);
		Log.d("synclog", "records synced and updated");
		// Clearing comes after jobFinished, so NetworkRepository's stored event-sync subscriptions
		// are disposed only once the job has been reported done.
		gateway.clearSubscriptions();
	}
}
