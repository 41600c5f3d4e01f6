/*
 * Handles the server reply to one uploaded alarm event. If the reply passes response.a(), has a
 * body and its error code is 8, the event id goes to the app's content provider as an update on a
 * path ending in the PatientAlarmEvent class name. Codes 10 and 11 make the shared worker post a
 * restart event instead. Any other code, a null code, a missing body or a failed call leaves the
 * event untouched.
 */
package app.sync.upload;

import melsatro.co.uk.infinivocgm.models.auth.PatientAlarmEvent;
import melsatro.co.uk.infinivocgm.network.dagger.WorkerUpdateRecord;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import n.z;

@SuppressWarnings({"unused", "unchecked"})
public class AlarmEventSyncCallback implements n.d_2<RegistrationResponseModel> {
    public final WorkerUpdateRecord worker;
    public final PatientAlarmEvent event;
    public final Context context;

    public AlarmEventSyncCallback(WorkerUpdateRecord worker, PatientAlarmEvent event, final Context context) {

        this.worker = worker;
        this.event = event;
        this.context = context;
    }

    @Override
    public void onResponse(
            final n.b<RegistrationResponseModel> call,
            final z<RegistrationResponseModel> response) {

        if (response.a() && response.b != null) {
            // getErrorCode() is boxed, so testing for null first keeps the comparisons below from
            // unboxing null.
            if (response.b.getErrorCode() != null) {
                if (response.b.getErrorCode() == 8) {

                    String[] adjustArgs = {event.id};
                    //updating sync status
                    Uri url = Uri.parse(new StringBuilder(
                            "content://melsatro.co.uk.infinivocgm.china.room_db.UsersProvider/")
                            .append(PatientAlarmEvent.class.getSimpleName())
                            .toString());
                    try {
                        worker.context.getContentResolver().update(
                                url, new ContentValues(), "", adjustArgs);

                    } catch (IllegalArgumentException e) {
                        // The resolver throws IllegalArgumentException for a URI no provider
                        // claims; it is printed and swallowed, and the callback returns normally.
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
    }

}
