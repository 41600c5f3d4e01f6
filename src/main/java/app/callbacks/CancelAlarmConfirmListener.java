/*
 * Confirms cancelling an active alarm snooze. It zeroes the stored snooze end time and minute
 * count, runs AlarmResetTask for the listener's fragment and alarm type, hides the snooze banner
 * and closes the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.View;

import app.ble.cgm.requests.AppPreferences;

import h.a.s.b.a;

public class CancelAlarmConfirmListener implements DialogInterface.OnClickListener {
  public final CancelAlarmListener listener;
  public CancelAlarmConfirmListener(CancelAlarmListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // A zero end time makes refreshAlarmViews treat the snooze as over, because the banner needs a
    // non-zero time in the future.
    AppPreferences.putLong(listener.fragment.getContext(), "alarm_snooze_mills_second", 0L);
    AppPreferences.putInt(listener.fragment.getContext(), "last_alrm_miuts", 0);
    AlarmResetTask resetTask = new AlarmResetTask(listener.fragment, listener.alarmType);
    new h.a.s.e.c.o<>(resetTask).s(h.a.v.a.c).q(NoOpConsumer.instance, Throwable::printStackTrace, a.c_4, a.d);
    listener.fragment.binding.zant.setVisibility(View.GONE);
    listener.fragment.binding.zantContent.setVisibility(View.GONE);
    dialogInterface.dismiss();
  }
}
