/*
 * Handles the reply to an avatar upload made from UserInfoFragment. On a successful reply with a
 * body and a non-null errorCode, it converts the body's data into an UploadFileResonseModel and
 * stores its fileName as the avatar in the saved login response. It then loads that avatar into
 * the fragment's avatar image view. A failed call changes nothing.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.UserInfoFragment;
import melsatro.co.uk.infinivocgm.models.auth.LoginRequestResponse;
import melsatro.co.uk.infinivocgm.new_gn1.registrationScreen.model.RegistrationResponseModel;
import melsatro.co.uk.infinivocgm.new_gn1.user_info.model.UploadFileResonseModel;

import app.export.excel.ImageLoader;
import app.ble.cgm.requests.AppPreferences;

import com.google.gson.Gson;

public class UploadAvatarCallback implements n.d_2<RegistrationResponseModel> {
    public final UserInfoFragment fragment;

    @Override
    public void onResponse(n.b<RegistrationResponseModel> call, n.z<RegistrationResponseModel> response) {
        // Any errorCode value passes here; only its presence is checked, unlike
        // DeleteUserCallback, which needs 200.
        if (response.a() && response.b != null && response.b.getErrorCode() != null) {
            Gson gson = new Gson();
            RegistrationResponseModel userInfoModel = response.b;
            // The data is written to JSON with Gson and parsed again as UploadFileResonseModel.
            // Null data yields null, and the method then returns without saving anything.
            UploadFileResonseModel uploadResponse =
                    gson.fromJson(gson.toJson(userInfoModel.getData()), UploadFileResonseModel.class);
            if (uploadResponse == null) {
                return;
            }
            LoginRequestResponse loginRequestResponse = AppPreferences.getLoginResponse(this.fragment.getContext());
            loginRequestResponse.setAvatar(uploadResponse.fileName);
            AppPreferences.saveLoginResponse(this.fragment.getContext(), loginRequestResponse);
            ImageLoader imageLoader = new ImageLoader(this.fragment.appComponent, this.fragment.binding.avatarImage, this.fragment.getContext());
            // The avatar is read back from preferences after saving, so the image shows the value
            // that was stored.
            imageLoader.load(AppPreferences.getLoginResponse(this.fragment.getContext()).avatar);
        }

    }

    @Override
    public void onFailure(n.b<RegistrationResponseModel> call, Throwable t) {
    }

    public UploadAvatarCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }
}
