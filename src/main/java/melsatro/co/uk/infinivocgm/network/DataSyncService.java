/*
 * Runs a background record sync as a JobScheduler job, and schedules that job. scheduleSync
 * registers job id 0 against this service. When the system starts the job, onStartJob builds a
 * NetworkRepository, subscribes to syncRecords and returns at once while the stream runs.
 */
package melsatro.co.uk.infinivocgm.network;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import app.sync.JobCompletionCallback;
import app.sync.NetworkRepository;

import com.infinovo.china.android.R;

import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

/**
 * Job service that syncs data in the background and schedules the sync job.
 */

public class DataSyncService extends JobService {

    /**
     * The id is fixed, so each call to scheduleSync replaces any pending job with that id instead
     * of adding another.
     */
    public static final int jobId = 0;

    @Override
    @SuppressLint("CheckResult")
    public boolean onStartJob(JobParameters params) {
        Context context = getApplicationContext();

        NetworkRepository networkRepository = new NetworkRepository(context);
        networkRepository.syncRecords()
                .subscribe(new JobCompletionCallback(this, params, networkRepository),
                        throwable -> {
                            throwable.printStackTrace();
                            jobFinished(params, true);
                        },
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());

        // Returning true tells the system that work continues after this method returns. The job
        // stays active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }

    public static void scheduleSync(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        ComponentName mServiceComponent = new ComponentName(context.getPackageName(), DataSyncService.class.getName());
        // Before Android N the job runs once, after waiting at least the configured number of
        // minutes; from N on it repeats at that interval. The resource holds minutes, so a value
        // of 15 becomes 900000 ms. Persisted jobs survive a reboot.
        JobInfo.Builder builder = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ?
                new JobInfo.Builder(jobId, mServiceComponent)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true)
                        .setMinimumLatency(TimeUnit.MINUTES.toMillis(context.getResources().getInteger(R.integer.sync_min_interval))):
                new JobInfo.Builder(jobId, mServiceComponent)
                        .setPersisted(true)
                        .setPeriodic(TimeUnit.MINUTES.toMillis(context.getResources().getInteger(R.integer.sync_min_interval)))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(true);
        jobScheduler.schedule(builder.build());
    }
}
