/*
 * Stores one alarm operation log entry in the local database. It then posts Boolean.TRUE on the
 * default EventBus and enqueues a one-time WorkManager request for WorkerUpdateRecord. The
 * database is reached through the dialog's context, and the returned Object carries no data.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.models.auth.AlarmOpterateLogModel;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import app.alarm.db.AlarmOperateLogDaoImpl;

import java.util.concurrent.Callable;

public final class SaveAlarmLogTask implements Callable {
   public final AlarmDialog dialog;
   public final AlarmOpterateLogModel logModel;

   public SaveAlarmLogTask(AlarmDialog alarmDialog, AlarmOpterateLogModel alarmOpterateLogModel) {
      this.dialog = alarmDialog;
      this.logModel = alarmOpterateLogModel;
   }

   @Override
   public final Object call() {
      ((AlarmOperateLogDaoImpl) InfinovoDb.getInstance(this.dialog.getContext()).operateLogDao()).insert(this.logModel);
      // The event is posted only after the insert returns, so subscribers reacting to it can
      // already read the new row.
      org.greenrobot.eventbus.EventBus.getDefault().post(Boolean.TRUE);
      // Schedule a background upload of the updated records
      androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(WorkerUpdateRecord.class).build();
      androidx.work.WorkManager.getInstance().enqueue(request);
      return new Object();
   }
}
