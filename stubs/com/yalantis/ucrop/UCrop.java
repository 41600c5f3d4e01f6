/*
 * Stand-in for uCrop (PictureSelector's ucrop fork, not served): only the members this app calls.
 * There is no crop screen: start() crops the source image at once to the chosen aspect ratio,
 * centred (the whole image when no ratio is set), writes it as JPEG to the destination and hands
 * the result to the fragment's onActivityResult with the extras PictureSelector's Crop reads, as
 * the crop activity would. Screen-only options (colours, grid, frame, gestures) have nothing to act on.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = "com.yalantis.ucrop.OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = "com.yalantis.ucrop.OffsetY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    private static final int MAX_SIZE = 2048;

    private final Uri mSource;
    private final Uri mDestination;
    private Options mOptions = new Options();
    private UCropImageEngine mImageEngine;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    /** dataSource lists the other images of a multiple crop; this stand-in crops the source only. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        mOptions = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        mImageEngine = engine;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Handler main = new Handler(Looper.getMainLooper());
        if (mOptions.customLoader && mImageEngine != null) {
            mImageEngine.loadImage(context, mSource, MAX_SIZE, MAX_SIZE,
                    bitmap -> main.post(() -> deliver(context, fragment, requestCode, bitmap)));
        } else {
            main.post(() -> deliver(context, fragment, requestCode, decode(context)));
        }
    }

    private Bitmap decode(Context context) {
        try (InputStream in = "file".equals(mSource.getScheme()) || mSource.getScheme() == null
                ? new FileInputStream(new File(mSource.getPath()))
                : context.getContentResolver().openInputStream(mSource)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void deliver(Context context, Fragment fragment, int requestCode, Bitmap source) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            if (source == null) throw new IOException("cannot decode " + mSource);
            int w = source.getWidth(), h = source.getHeight();
            if (mOptions.aspectX > 0 && mOptions.aspectY > 0) {
                float ratio = mOptions.aspectX / mOptions.aspectY;
                if (w > h * ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
            }
            int x = (source.getWidth() - w) / 2, y = (source.getHeight() - h) / 2;
            Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
            try (OutputStream out = "file".equals(mDestination.getScheme()) || mDestination.getScheme() == null
                    ? new FileOutputStream(new File(mDestination.getPath()))
                    : context.getContentResolver().openOutputStream(mDestination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(EXTRA_OUTPUT_URI, mDestination)
                    .putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) w / h)
                    .putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, w)
                    .putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, h)
                    .putExtra(EXTRA_OUTPUT_OFFSET_X, x)
                    .putExtra(EXTRA_OUTPUT_OFFSET_Y, y);
        } catch (IOException | RuntimeException e) {
            resultCode = RESULT_ERROR;
            result.putExtra(EXTRA_ERROR, e);
        }
        if (fragment != null && fragment.isAdded()) fragment.onActivityResult(requestCode, resultCode, result);
    }

    /** Crop settings; only the aspect ratio and the custom-loader switch change the result here. */
    public static class Options {
        private float aspectX, aspectY;
        private boolean customLoader;

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        /** When true, the image engine set on UCrop loads the source bitmap. */
        public void isUseCustomLoaderBitmap(boolean custom) { customLoader = custom; }

        public void setHideBottomControls(boolean hide) {}
        public void setFreeStyleCropEnabled(boolean enabled) {}
        public void setShowCropFrame(boolean show) {}
        public void setShowCropGrid(boolean show) {}
        public void isCropDragSmoothToCenter(boolean smooth) {}
        public void isForbidCropGifWebp(boolean forbid) {}
        public void isForbidSkipMultipleCrop(boolean forbid) {}
        public void setMaxScaleMultiplier(float multiplier) {}
        public void isDarkStatusBarBlack(boolean dark) {}
        public void setStatusBarColor(int color) {}
        public void setToolbarColor(int color) {}
        public void setToolbarWidgetColor(int color) {}
    }
}
