/*
 * Reacts to each sensor status from the CGM service by recording it on HomeFragment, setting or
 * clearing entries of its stateFlags array and showing a state level through showSensorState. A
 * first branch handles lost, stopped, due and other states. A second, independent check then
 * restarts a one-second poll for scanning, connecting and ready, or signals the fragment's handler
 * otherwise. A last check switches the screen to its history-syncing view.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;
import app.ble.cgm.requests.AppPreferences;

import android.app.Dialog;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public final class StatusConsumer implements h.a.r.e_2 {
    public final HomeFragment fragment;

    public StatusConsumer(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        HomeFragment homeFragment = this.fragment;
        CGMService.SensorStatus it = (CGMService.SensorStatus) obj;
        homeFragment.sensorStatus = it;
        // LINK_LOST and DISCONNECTED both end in the outer else branches, which set flag 2 and
        // show state 100.
        if (it != CGMService.SensorStatus.LINK_LOST) {
            if (it != CGMService.SensorStatus.DISCONNECTED) {
                if (it == CGMService.SensorStatus.STOPPED) {
                    homeFragment.stateFlags[2] = 0;
                    homeFragment.stateFlags[4] = 1;

                    homeFragment.showSensorState(0);
                } else if (it == CGMService.SensorStatus.SENSOR_DUE_TO) {
                    homeFragment.stateFlags[2] = 0;
                    homeFragment.stateFlags[4] = 0;
                    homeFragment.stateFlags[5] = 1;

                    // While historyPending is true, the due state is recorded in the flags but not
                    // shown.
                    if (!homeFragment.historyPending) {
                        homeFragment.showSensorState(0);
                    }
                } else {
                    homeFragment.stateFlags[2] = 0;
                    homeFragment.stateFlags[4] = 0;
                    homeFragment.stateFlags[5] = 0;

                    // The link alert is cleared only when the "get_history_data_ing" preference is
                    // false, so it stays up while that preference is set.
                    if (!AppPreferences.getBoolean(homeFragment.getContext(), "get_history_data_ing", false)) {
                        Dialog dialog = homeFragment.linkAlertDialog;
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                homeFragment.linkAlertDialog.dismiss();
                            }

                            homeFragment.linkAlertDialog = null;
                        }
                    }

                    // A viewState of 1 is reset to 0; other values are left as they are.
                    if (homeFragment.viewState == 1) {
                        homeFragment.viewState = 0;
                    }

                    boolean enable = false;
                    for (long val : homeFragment.stateFlags) {
                        if (val == 1) {
                            enable = true;
                            break;
                        }
                    }

                    if (!enable) {
                        if (it == CGMService.SensorStatus.SCANNING || it == CGMService.SensorStatus.CONNECTING) {
                        } else {
                            CGMService.SensorStatus sensorStatus = CGMService.SensorStatus.READY;
                        }
                    }
                }
            } else {
                homeFragment.stateFlags[2] = 1;
                homeFragment.showSensorState(100);
            }
        } else {
            homeFragment.stateFlags[2] = 1;
            homeFragment.showSensorState(100);
        }

        // This check runs after the branch above. For SCANNING, the flags are first cleared there,
        // then flag 2 is set back to 1 and state 50 is shown.
        if (it == CGMService.SensorStatus.SCANNING || it == CGMService.SensorStatus.CONNECTING || it == CGMService.SensorStatus.READY) {
            homeFragment.stateFlags[2] = 1;
            homeFragment.showSensorState(50);
            homeFragment.minuteTicks = 0;

            // Cancelling the old task and timer before creating new ones keeps a single poller; a
            // Timer left running would keep firing its task on its own thread.
            if (homeFragment.pollTask != null) {
                TimerTask timerTask = homeFragment.pollTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }

                homeFragment.pollTask = null;
            }

            if (homeFragment.pollTimer != null) {
                Timer timer = homeFragment.pollTimer;
                if (timer != null) {
                    timer.cancel();
                }

                homeFragment.pollTimer = null;
            }

            homeFragment.pollTask = new RefreshTimerTask(homeFragment);

            Timer timer2 = new Timer();
            homeFragment.pollTimer = timer2;
            // RefreshTimerTask first runs one second after scheduling and then every second.
            timer2.schedule(homeFragment.pollTask, 1000L, 1000L);
        } else {
            // Every other status sends message 100 to timerHandler instead of restarting the poll.
            homeFragment.timerHandler.sendEmptyMessage(100);
        }

        if (it == CGMService.SensorStatus.SENSOR_GET_HISTORY) {
            homeFragment.showHistorySyncing();
            // In landscape, the orientation layout is reapplied with 0; in portrait, the latest
            // reading, units, trend arrow, its fallback text and the reading time are hidden.
            if (homeFragment.isLandscape) {
                homeFragment.applyOrientationLayout(0);
            } else {
                homeFragment.binding.toolbarLatestReading.setVisibility(View.INVISIBLE);
                homeFragment.binding.toolbarUnitsOfMeasure.setVisibility(View.INVISIBLE);
                homeFragment.binding.bgTrendArrow.setVisibility(View.INVISIBLE);
                homeFragment.binding.trendNotAvailableTv.setVisibility(View.INVISIBLE);
                homeFragment.binding.toolbarLatestReadingTime.setVisibility(View.INVISIBLE);
            }
        }
    }
}
