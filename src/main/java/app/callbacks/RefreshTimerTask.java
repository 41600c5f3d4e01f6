/*
 * Sends a refresh tick from a Timer to the home fragment's handler. Each run posts an empty
 * message to timerHandler whose what code is the fragment's minuteTicks value, so the handler's
 * own thread does the work.
 */
package app.callbacks;

import android.os.Handler;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {
    public final HomeFragment fragment;

    public RefreshTimerTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HomeFragment fragment = this.fragment;
        Handler timerHandler = fragment.timerHandler;
        // minuteTicks is read again on every run, so a change to it on the fragment applies from
        // the next tick on.
        int minuteTicks = fragment.minuteTicks;
        timerHandler.sendEmptyMessage(minuteTicks);
    }
}
