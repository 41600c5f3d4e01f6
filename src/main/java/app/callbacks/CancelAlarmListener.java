/*
 * Opens a confirmation dialog when the snooze banner is tapped. The positive button passes this
 * listener to CancelAlarmConfirmListener, and the cancel button only dismisses the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.View;

import com.infinovo.china.android.R;

public class CancelAlarmListener implements View.OnClickListener {
  public final HomeFragment fragment;
  public final int alarmType;

  public CancelAlarmListener(HomeFragment homeFragment, int alarmType) {
    this.fragment = homeFragment;
    this.alarmType = alarmType;
  }
  @Override public void onClick(View v) {
    e.b.c.j_2.a builder = new e.b.c.j_2.a(fragment.getContext(), R.style.AlertDialogTheme);
    builder.c(R.string.filter_alarms_alerts);
    builder.a(R.string.cancalAlarm);
    // The confirm listener reads fragment and alarmType from this instance, so both fields must be
    // set before any click.
    e.b.c.j_2.a confirmBuilder = builder.setPositiveButton(R.string.plase_sure, new CancelAlarmConfirmListener(this));
    confirmBuilder.b(fragment.getResources().getString(R.string
        .startup_pairing_cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });
    confirmBuilder.e();
  }
}
