/*
 * Wraps two network calls, logout and new-user registration, and each returns a fresh LiveData
 * that is filled once the enqueued Retrofit call completes. A successful response with a body is
 * posted and kept in registrationResponseModel. Registration also stores the returned id and the
 * X-Auth-Token response header as the session values. On an error response the error JSON is
 * parsed only to show its message in a toast. On a transport failure null is posted.
 */
package melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.viewModel;

import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.NewRegistrationModel;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ble.cgm.requests.AppPreferences;
import app.sync.NetworkGateway;
import app.export.excel.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationRepository {

    /**
     * Holds the body of the last successful response from either method, and keeps its old value
     * when a call fails.
     */
    public RegistrationResponseModel registrationResponseModel;


    public LiveData<RegistrationResponseModel> logoutAction(final Context context, NetworkGateway NetworkGateway) {

        // A new holder is made for each call, so each caller observes only the outcome of its own
        // request. It stays empty if a successful response has no body or if the error body cannot
        // be read.
        final MutableLiveData<RegistrationResponseModel> data = new MutableLiveData<>();


        SharedPreferences preferences = context.getSharedPreferences("infinovo_sp", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token is stored, and that value is still sent to
        // logout. The key name is the same one registerUser saves the token under.
        String httpToken = preferences.getString("http_token_key", "");

        NetworkGateway.logout(httpToken).enqueue(new Callback<RegistrationResponseModel>() {
            @Override
            public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        registrationResponseModel = response.body();

                        // Retrofit delivers callbacks on the Android main thread, which setValue
                        // requires.
                        data.setValue(response.body());


                    }

                } else {
                    JsonParser parser = new JsonParser();
                    try {
                        // The error body is read once as a string. A null error body, or JSON that
                        // Gson maps to null, ends in the caught NullPointerException, and then no
                        // value is posted.
                        JsonElement mJson = parser.parse(response.errorBody().string());
                        Gson gson = new Gson();
                        RegistrationResponseModel errorResult = gson.fromJson(mJson, RegistrationResponseModel.class);
                        Toast.makeText(context, "" + errorResult.getMessage(), Toast.LENGTH_SHORT).show();
                        // body() is null for unsuccessful responses, so observers receive null
                        // here, the same as on a transport failure.
                        data.setValue(response.body());

                    } catch (IOException | JsonParseException | NullPointerException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {


                // Network or conversion failures post null, so observers must read null as "no
                // result".
                data.setValue(null);
            }
        });


        return data;
    }

    public LiveData<RegistrationResponseModel> registerUser(final Context context, NetworkGateway NetworkGateway, NewRegistrationModel newRegistrationModel) {

        final MutableLiveData<RegistrationResponseModel> data = new MutableLiveData<>();

            NetworkGateway.registerNewCn("15", "1.1.0", newRegistrationModel).enqueue(new Callback<RegistrationResponseModel>() {
                @Override
                public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            registrationResponseModel = response.body();
                            // The id from the body and the token from the raw response headers are
                            // each written twice, to AppPreferences and to PreferenceStore. The
                            // password and feedback screens read theirs from PreferenceStore. If
                            // the header is absent, null is stored.
                            AppPreferences.saveValue(context, "patient_uuid_key", registrationResponseModel.getId());
                            AppPreferences.saveValue(context, "http_token_key", response.raw().headers().get("X-Auth-Token"));


                            PreferenceStore.getInstance(context).setAccessToken(response.raw().headers().get("X-Auth-Token"));
                            PreferenceStore.getInstance(context).setPatientId(response.body().getId());

                            data.setValue(response.body());

                        }

                    } else {
                        JsonParser parser = new JsonParser();
                        try {
                            JsonElement mJson = parser.parse(response.errorBody().string());
                            Gson gson = new Gson();
                            RegistrationResponseModel errorResult = gson.fromJson(mJson, RegistrationResponseModel.class);
                            Toast.makeText(context, "" + errorResult.getMessage(), Toast.LENGTH_SHORT).show();
                            data.setValue(response.body());

                        } catch (IOException | JsonParseException | NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {

                    data.setValue(null);
                }
            });

        return data;
    }
}
