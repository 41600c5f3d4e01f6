/* Stand-in for uCrop's UCropImageEngine (PictureSelector's ucrop fork, not served): only the members this app calls. */
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** Loads images for the crop screen with the app's own image loader. */
public interface UCropImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
