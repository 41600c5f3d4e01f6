/*
 * Handles the login response for MainHomeFragment. A successful response with a patient id, an
 * X-Auth-Token header and errorCode 200 is saved. Its patient id and token go into both
 * AppPreferences and PreferenceStore. When the server's reUpload value is stored as 1, a
 * background thread marks the local tables unsynced and clears the power-low table. A network
 * failure only shows a toast.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.MainHomeFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.room_db.InfinovoDb;

import android.widget.Toast;

import app.alarm.db.AlarmEventDaoImpl;
import app.alarm.db.AlarmOperateLogDaoImpl;
import app.alarm.db.BgReadingDao2;
import app.alarm.db.BgReadingHiLoUnitDaoImpl;
import app.alarm.db.CarbsEventDaoImpl;
import app.alarm.db.DevicePowerLowDao;
import app.alarm.db.PatientInsulinEventDaoImpl;
import app.alarm.db.PatientMedicationDao;
import app.alarm.db.PatientSportsEventDaoImpl;
import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallback implements Callback<LoginRequestResponse> {
    public final MainHomeFragment fragment;

    public LoginCallback(MainHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<LoginRequestResponse> call, final Response<LoginRequestResponse> response) {
        // All three checks must pass; otherwise the response is ignored without any message.
        if (response.isSuccessful() && response.body() != null && response.body().getId() != null) {
            // A missing token header or an errorCode other than 200 returns before anything is
            // saved.
            if (response.raw().headers().get("X-Auth-Token") == null || response.body().getErrorCode() != 200) {
                return;
            } else {
                AppPreferences.saveLoginResponse(fragment.getActivity(), response.body());
            }
            AppPreferences.putString(fragment.getActivity(), "patient_uuid_key", response.body().getId());
            // The same header value is written to both stores so that readers of either one see
            // the current token.
            AppPreferences.putString(fragment.getActivity(), "http_token_key", response.raw().headers().get("X-Auth-Token"));
            PreferenceStore.getInstance(fragment.getActivity()).setAccessToken(response.raw().headers().get("X-Auth-Token"));
            PreferenceStore.getInstance(fragment.getActivity()).setPatientId(response.body().getId());

            // When reUpload is absent, the stored is_need_refresh value is left unchanged and
            // nothing is re-marked.
            if (response.body().getReUpload() != null) {
                AppPreferences.putInt(fragment.getActivity(), "is_need_refresh", response.body().getReUpload());
                // Reads back the value just written; -100 is the default returned only when the
                // key is absent.
                int flag = AppPreferences.getInt(fragment.getActivity(), "is_need_refresh", -100);
                if (flag == 1) {
                    // The DAO calls run on a separate thread, so this work stays off the main
                    // thread that delivers the Retrofit callback.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ((BgReadingDao2) InfinovoDb.getDatabase(fragment.getActivity()).getBgReadingDao()).markAllUnsynced();
                            ((PatientInsulinEventDaoImpl) InfinovoDb.getDatabase(fragment.getActivity()).getInsulinDao()).markAllUnsynced();
                            ((CarbsEventDaoImpl) InfinovoDb.getDatabase(fragment.getActivity()).getCarbsDao()).markAllUnsynced();
                            ((PatientMedicationDao) InfinovoDb.getDatabase(fragment.getActivity()).getMedicationDao()).markAllNotSynced();
                            ((PatientSportsEventDaoImpl) InfinovoDb.getDatabase(fragment.getActivity()).getSportsDao()).markAllUnsynced();
                            ((AlarmEventDaoImpl) InfinovoDb.getDatabase(fragment.getActivity()).getAlarmDao()).markAllUnsynced();
                            ((BgReadingHiLoUnitDaoImpl) InfinovoDb.getDatabase(fragment.getActivity()).getHiLoDao()).markAllNotSynced();
                            ((AlarmOperateLogDaoImpl) InfinovoDb.getDatabase(fragment.getActivity()).getAlarmLogDao()).markAllUnsynced();
                            ((DevicePowerLowDao) InfinovoDb.getDatabase(fragment.getActivity()).getPowerLowDao()).clearAll();
                        }
                    });
                    // Nothing waits for this thread, so onResponse returns before the tables are
                    // updated.
                    thread.start();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<LoginRequestResponse> call, Throwable t) {
        // The toast reads "Update failed, please retry" in Chinese.
        Toast.makeText(fragment.getActivity(), "更新失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
