/*
 * Loads a fragment's observer list from a response: when response.a() is true and the body has an
 * error code, the body's data is re-serialised with Gson into a List of ObserversModel, stored on
 * the fragment and passed to its adapter. Codes 10 and 11 also make the fragment post a restart
 * event. A failure only prints a line.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.InvitlateManageFragment;
import melsatro.co.uk.infinivocgm.new_gn1.model.ObserversModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.ReadingHelper;

import java.util.List;

public class ObserversResponseCallback implements n.d_2<RegistrationResponseModel> {
    public final InvitlateManageFragment fragment;

    public ObserversResponseCallback(InvitlateManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(n.b<RegistrationResponseModel> call, n.z<RegistrationResponseModel> response) {
        if(response.a()){
            RegistrationResponseModel result = response.b;
            if(result != null){
                // A body without an error code is ignored, even if it carries data.
                if(result.getErrorCode() != null){
                    if(result.getData() != null){
                        Gson gson = new Gson();
                        // The JSON round trip turns whatever getData() returns into a typed
                        // List<ObserversModel> through the TypeToken.
                        String gsonData = gson.toJson(result.getData());
                        fragment.observers = gson.fromJson(gsonData,
                                new TypeToken<List<ObserversModel>>() {}.getType());

                        fragment.adapter.setData(fragment.observers, fragment.getContext());
                    }
                    // Checked after the data is applied, so a response with code 10 or 11 can both
                    // update the list and trigger a restart.
                    if( result.getErrorCode() == 10 || result.getErrorCode() == 11){
                        fragment.postRestartEvent();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(n.b<RegistrationResponseModel> call, Throwable t) {
        // Prints this callback's own toString, not the Throwable.
        System.out.println(ReadingHelper.prefixedBuilder("e:").append(toString()).toString());
    }
}
