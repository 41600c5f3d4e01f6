/*
 * Avatar-photo button handler. When every permission in UserInfoFragment.permissions is granted,
 * it opens a gallery picker limited to one image, with cropping and the shared Glide-based image
 * engine, and delivers the result to a PhotoResultCallback for the fragment. Otherwise it asks for
 * those permissions instead.
 */
package app.callbacks;

import melsatro.co.uk.infinivocgm.main_fragments.UserInfoFragment;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.export.excel.CropEngine;
import app.export.excel.GlideImageEngine;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;

public final class PhotoPickClickListener implements View.OnClickListener {
    public final UserInfoFragment fragment;

    public PhotoPickClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserInfoFragment m = this.fragment;

        String[] requiredPermissions = UserInfoFragment.permissions;

        boolean permsGranted = true;
        for (String permission : requiredPermissions) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; the first permission that is not
            // granted ends the check.
            if (ContextCompat.checkSelfPermission(m.getContext(), permission) != 0) {
                permsGranted = false;
                break;
            }
        }
        if (permsGranted) {
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(m).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setCropEngine(new CropEngine());
            // lazily create the shared image engine
            if (GlideImageEngine.instance == null) {
                synchronized (GlideImageEngine.class) {
                    // The second null test, made under the class lock, keeps two threads that both
                    // saw null from each creating an engine.
                    if (GlideImageEngine.instance == null) {
                        GlideImageEngine.instance = new GlideImageEngine();
                    }
                }
            }

            pictureSelectionModel.setImageEngine(GlideImageEngine.instance);
            pictureSelectionModel.forResult(new PhotoResultCallback(m));
        } else {
            // All listed permissions are requested with request code 0, and this click does not
            // open the gallery.
            androidx.core.app.ActivityCompat.requestPermissions(m.getActivity(), requiredPermissions, 0);
        }
    }
}
