/*
 * Takes the first picked picture and sends it as one multipart form part, along with the access
 * token and patient id from PreferenceStore, through the app component's uploadAvatar call; the
 * reply arrives asynchronously at UploadAvatarCallback.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.UserInfoFragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import app.export.excel.PreferenceStore;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The picture picked (and cropped) in the profile screen: uploads it as the new avatar;
 * UploadAvatarCallback then keeps the stored name and shows it.
 */
public final class PhotoResultCallback implements OnResultCallbackListener<LocalMedia> {
    public final UserInfoFragment fragment;

    public PhotoResultCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // A null or empty result returns without uploading, and only the first item is used.
        if (result == null || result.isEmpty()) {
            return;
        }
        LocalMedia media = result.get(0);
        // A cut picture uploads its cropped path, otherwise its real path; the file's name becomes
        // the part's file name.
        File file = new File(media.isCut() ? media.getCutPath() : media.getRealPath());
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(file, MediaType.parse("image/*")));
        PreferenceStore store = PreferenceStore.getInstance(fragment.getContext());
        fragment.appComponent.uploadAvatar(store.getAccessToken(), "15", "1.1.0", store.getPatientId(), part)
                .enqueue(new UploadAvatarCallback(fragment));
    }

    @Override
    public void onCancel() {
    }
}
