package app.ble.cgm.requests;

import melsatro.co.uk.infinivocgm.bg_service.cgm.CGMService;

import java.util.TimerTask;

/*
timer task that asks the service handler to check the session state
 */
public class PollTimerTask extends TimerTask {
    public final CGMService service;

    public PollTimerTask(CGMService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs on the Timer thread; posting a message moves the check onto the handler's thread.
        service.timerHandler.sendEmptyMessage(service.tickCount);
    }
}
