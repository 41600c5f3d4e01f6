/*
 * Saves one alarm operation log entry and then notifies others. call() inserts the log model
 * through the alarm operate log DAO of the Room database taken from the fragment's context, posts
 * Boolean true on the default EventBus, and enqueues a one-time WorkManager request for
 * WorkerUpdateRecord. The event and the work request are issued only after the insert call
 * returns.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.AlarmsAndAlertSettingFragment;
import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.AlarmOperateLogDaoImpl;

import java.util.concurrent.Callable;

public final class AlarmLogSaveTask implements Callable {

    public final AlarmsAndAlertSettingFragment fragment;
    public final AlarmOpterateLogModel logModel;

    public AlarmLogSaveTask(AlarmsAndAlertSettingFragment fragment, AlarmOpterateLogModel logModel) {
        this.fragment = fragment;
        this.logModel = logModel;
    }

    @Override
    public final Object call() {
        ((AlarmOperateLogDaoImpl) InfinovoDb.getInstance(this.fragment.getContext()).alarmOperateLogDao()).insert(this.logModel);
        org.greenrobot.eventbus.EventBus.getDefault().post(true);
        androidx.work.OneTimeWorkRequest uploadWorker = new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
        androidx.work.WorkManager.getInstance().enqueue(uploadWorker);
        // Returns a new Object rather than null; the result carries no data.
        return new Object();
    }
}
