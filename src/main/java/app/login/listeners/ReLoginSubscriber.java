package app.login.listeners;

import melsatro.co.uk.infinivocgm._refactor.SingleActivity;
import melsatro.co.uk.infinivocgm.util.MyApplication;
import melsatro.co.uk.infinivocgm.new_gn1.forgetPwd.model.ReStartEvent;

import android.content.Context;
import android.content.Intent;

import app.ble.cgm.requests.AppPreferences;
import app.export.excel.PreferenceStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forces a new login when the server reports the login expired (errorCode 10/11, posted as
 * ReStartEvent): forgets the token and the signed-in patient, then relaunches SingleActivity on a
 * new task, which starts at the login screen. The application registers it once on the default EventBus.
 */
public class ReLoginSubscriber {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReStart(ReStartEvent event) {
        Context context = MyApplication.instance;
        PreferenceStore.getInstance(context).setAccessToken("");
        PreferenceStore.getInstance(context).setPatientId("");
        AppPreferences.putString(context, "http_token_key", "");
        AppPreferences.putString(context, AppPreferences.KEY_PATIENT_UUID, "");
        AppPreferences.remove(context, AppPreferences.KEY_LOGIN_RESPONSE);
        context.startActivity(new Intent(context, SingleActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
