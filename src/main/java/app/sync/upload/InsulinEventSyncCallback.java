/*
 * Handles the server reply to one uploaded insulin event. Only a reply that passes response.a()
 * with a body and error code 8 leads to an update through the content provider, addressed by the
 * PatientInsulinEvent class name and carrying the event id. Codes 10 or 11 post a restart event on
 * the worker, and a failed call is logged.
 */
package app.sync.upload;

import melsatro.co.uk.infinivocgm.models.auth.PatientInsulinEvent;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import n.z;

@SuppressWarnings({"unused", "unchecked"})
public class InsulinEventSyncCallback implements n.d_2<RegistrationResponseModel> {
    public final WorkerUpdateRecord worker;
    public final PatientInsulinEvent event;
    public final Context context;

    public InsulinEventSyncCallback(WorkerUpdateRecord worker, PatientInsulinEvent event, final Context context) {

        this.worker = worker;
        this.event = event;
        this.context = context;
    }

    @Override
    public void onResponse(
            final n.b<RegistrationResponseModel> call,
            final z<RegistrationResponseModel> response) {

        if (response.a() && response.b != null) {
            // The null check is needed because each == comparison below unboxes the code.
            if (response.b.getErrorCode() != null) {
                if (response.b.getErrorCode() == 8) {

                    //SUCCESS
                    String[] adjustArgs = {event.id};
                    //updating sync status
                    Uri url = Uri.parse(new StringBuilder(
                            "content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/")
                            .append(PatientInsulinEvent.class.getSimpleName())
                            .toString());
                    try {
                        worker.context.getContentResolver().update(
                                url, new ContentValues(), "", adjustArgs);

                    } catch (IllegalArgumentException e) {
                        // Only IllegalArgumentException, which the resolver raises for an unknown
                        // URI, is caught; any other exception from the provider propagates to the
                        // caller of onResponse.
                        e.printStackTrace();
                    }
                }
                else if (response.b.getErrorCode() == 10 || response.b.getErrorCode() == 11) {
                    worker.postRestartEvent();
                }
            }
        }
    }

    @Override
    public void onFailure(n.b<RegistrationResponseModel> call, Throwable t) {
        // Logged and dropped: no retry or sync-state change happens on failure.
        Log.e("requesrfail", "onFailure: "+t);
    }

}
