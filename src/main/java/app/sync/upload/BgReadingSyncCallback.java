/*
 * Handles the server reply to a batch of uploaded glucose readings. On error code 8, every reading
 * in the list is flagged isSynced and the same list is handed to BgReadingInsertTask, run through
 * o, so the database receives the flagged objects. Codes 10 and 11 post a restart event on the
 * worker, and other codes change nothing.
 */
package app.sync.upload;

import melsatro.co.uk.infinivocgm.models.auth.BgReading;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.content.Context;

import h.a.s.e.c.o;

import java.util.Iterator;
import java.util.List;

import n.z;

/**
 * 上传血糖读数后处理服务器响应的回调。
 */

@SuppressWarnings({"unused", "unchecked"})
public class BgReadingSyncCallback implements n.d_2<RegistrationResponseModel> {
    public final WorkerUpdateRecord worker;
    public final List readings;
    public final Context context;

    public BgReadingSyncCallback(WorkerUpdateRecord worker, List readings, final Context context) {

        this.worker = worker;
        this.readings = readings;
        this.context = context;
    }

    @Override
    public void onResponse(
            final n.b<RegistrationResponseModel> call,
            final z<RegistrationResponseModel> response) {

        if (response.a() && response.b != null) {
            if (response.b.getErrorCode() != null) {
                if (response.b.getErrorCode() == 8) {
                    //SUCCESS
                    Iterator iterator = readings.iterator();
                    while (iterator.hasNext()) {
                        // Each element is cast to BgReading, so a list holding another type throws
                        // ClassCastException midway, after earlier readings were already flagged.
                        BgReading bgReading = (BgReading) iterator.next();
                        bgReading.isSynced = true;
                    }
                    // Built after the loop so the task writes objects that already carry isSynced
                    // = true; an empty list still reaches the task.
                    new o<>(new BgReadingInsertTask(worker, readings))
                            .s(h.a.v.a.c)
                            .p();
                }
                else if (response.b.getErrorCode() == 10 || response.b.getErrorCode() == 11) {
                    worker.postRestartEvent();
                }
            }
        }
    }

    @Override
    public void onFailure(n.b<RegistrationResponseModel> call, Throwable t) {
    }
}
