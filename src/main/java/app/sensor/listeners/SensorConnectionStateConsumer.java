/*
 * Moves the add-sensor waiting screen through its three steps (connect, wear, start) as CGMService
 * status values arrive. Each branch updates step texts, icons and icon animators. The timeout and
 * low-battery branches open blocking dialogs whose buttons are handled by
 * SensorWaitCancelClickListener and SensorWaitRetryClickListener. The fragment holds at most one
 * pendingDialog and one errorDialog, and each branch replaces its dialog after dismissing the old
 * one.
 */
package app.sensor.listeners;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import melsatro.co.uk.infinivocgm.viewpager_fragments.AddSensorWaitingFragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.view.View;

import app.callbacks.OutOfTimeDialog;
import app.ble.cgm.requests.AppPreferences;
import app.util.ReadingHelper;

import com.infinovo.china.android.R;

public class SensorConnectionStateConsumer implements h.a.r.e_2<CGMService.NewStatus> {
    public final AddSensorWaitingFragment fragment;

    @Override
    public void accept(CGMService.NewStatus status) {

        // dispatch on the status' position in the enum
        switch (status.ordinal()) {


            // The case labels are NewStatus ordinals, so reordering that enum changes which branch
            // runs. Ordinal 3 marks wearing as successful and starts the start step.
            case 3:

                // An empty device name is recorded under "errorInfo", but it is still stored as
                // the transmitter id below.
                if (fragment.deviceName.isEmpty()) {
                    AppPreferences.putString(fragment.getContext(), "errorInfo",  ReadingHelper.stringBuilder("出错了，蓝牙设备名称是空2").append(fragment.deviceName).toString());
                }
                AppPreferences.putString(fragment.getContext(), "transmitter_id_key", fragment.deviceName);
                fragment.viewBinding.wearStatusText.setText("佩戴成功");
                fragment.viewBinding.thirdIcon.setImageResource(R.drawable.ic_connect_finish);
                ObjectAnimator wearAnimator = fragment.wearIconAnimator;
                if (wearAnimator != null) {
                    wearAnimator.cancel();
                    // Cancelling leaves the icon at whatever angle the animation reached, so the
                    // rotation is reset to upright.
                    fragment.viewBinding.thirdIcon.setRotation(0);
                }
                fragment.viewBinding.startStepView.setVisibility(View.VISIBLE);
                fragment.startIconAnimator.start();
                break;
            // Ordinal 1 means connected: it stops the timer with message 100 and freezes the
            // connect icon upright.
            case 1:
                fragment.timerHandler.sendEmptyMessage(100);
                fragment.viewBinding.connectStatusText.setText("连接成功");
                fragment.viewBinding.firstIcon.setImageResource(R.drawable.ic_connect_finish);
                ObjectAnimator connectingAnimator = fragment.connectingIconAnimator;
                if (connectingAnimator != null) {
                    connectingAnimator.cancel();
                    fragment.viewBinding.firstIcon.setRotation(0);
                }
                break;
            // Ordinal 2 closes any timeout dialog and shows the wear step with its animator
            // running.
            case 2:
                Dialog dialog = fragment.pendingDialog;
                if (dialog != null) {
                    if (dialog.isShowing()) fragment.pendingDialog.dismiss();
                    fragment.pendingDialog = null;
                }
                fragment.viewBinding.wearStepView.setVisibility(View.VISIBLE);

                fragment.wearIconAnimator.start();
                fragment.viewBinding.wearStatusText.setText("请开始佩戴设备...");
                fragment.viewBinding.thirdIcon.setImageResource(R.drawable.ic_connect_waiting);

                break;
            // Ordinal 6 shows the timeout dialog. The old one is dismissed first so two never
            // stack.
            case 6:
                Dialog dialog0 = fragment.pendingDialog;
                if (dialog0 != null) {
                    if (dialog0.isShowing()) fragment.pendingDialog.dismiss();
                    fragment.pendingDialog = null;
                }
                fragment.pendingDialog = new OutOfTimeDialog(fragment.getContext(),
                        fragment.getResources().getString(R.string.add_device_out_time),
                        fragment.getResources().getString(R.string.add_device_out_time_hint),
                        1
                );
                // With cancelling disabled, only the dialog's buttons can close it.
                fragment.pendingDialog.setCancelable(false);
                fragment.pendingDialog.clickListener = new SensorWaitCancelClickListener(this);
                fragment.pendingDialog.show();
                break;
            // Ordinal 7 reports low transmitter battery. The dialog text asks the user to go back
            // and replace the transmitter.
            case 7:
                fragment.viewBinding.connectStatusText.setText("发射器电量低");
                fragment.viewBinding.firstIcon.setImageResource(R.drawable.ic_connect_finish);
                Dialog dialog2 = fragment.errorDialog;
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        fragment.errorDialog.dismiss();
                    }
                    fragment.errorDialog=null;
                }

                fragment.errorDialog = new OutOfTimeDialog(fragment.getContext(),
                        "电量低",
                        "发射器电量低，请返回上一级更换发射器",
                        2);
                fragment.errorDialog.setCancelable(false);
                fragment.errorDialog.clickListener = new SensorWaitRetryClickListener(this);
                fragment.errorDialog.show();
                break;
            // Any other ordinal, including 0, 4 and 5, shows the connecting state.
            default:
                fragment.viewBinding.connectStatusText.setText("设备连接中...");
                fragment.viewBinding.firstIcon.setImageResource(R.drawable.ic_connect_waiting);
                fragment.connectingIconAnimator.start();
                break;
        }
    }

    public SensorConnectionStateConsumer(AddSensorWaitingFragment fragment) {
        this.fragment = fragment;
    }
}
