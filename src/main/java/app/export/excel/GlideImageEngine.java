/*
 * Supplies the picture selector's image loading through Glide: full images, size-capped images,
 * album covers, grid thumbnails and bitmaps for cropping, along with pausing and resuming
 * requests. Each loader first asks ActivityCompatHelper.assertValidRequest whether the context can
 * still take a request, and returns silently when it can't.
 */
package app.export.excel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public class GlideImageEngine implements ImageEngine {

    public static GlideImageEngine instance;

    /**
     * 加载图片
     *
     * @param context      上下文
     * @param url          图片地址
     * @param imageView    控件
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Loads at the view's own size, with no override or placeholder.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /** Loads url scaled down to at most maxWidth x maxHeight. */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /**
     * 加载相册目录封面
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 控件
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // For covers, sizeMultiplier 0.5 halves the 180 × 180 override, so a cover decodes at 90 ×
        // 90 before it is center-cropped and given 8-pixel rounded corners.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // 设置要加载的图片地址
        Glide.with(context).asBitmap().load(url)
                .override(180, 180).sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 控件
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid cells decode at 200 × 200, center-cropped, and the selector's placeholder shows
        // until the image arrives.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * 加载裁剪用的 bitmap
     *
     * @param context      上下文
     * @param url          图片地址
     * @param maxWidth     裁剪框宽
     * @param maxHeight    裁剪框高
     * @param callback    返回一个 bitmap
     */
    public void loadImageBitmap(Context context, String url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> callback) {
        // When the context check fails the callback is never called; once loading goes ahead, the
        // bitmap decodes no larger than the crop frame's maxWidth × maxHeight.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // 设置要加载的图片地址
        Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;
                        if (callback != null) {
                            callback.onCall(bitmap);
                        }
                    }

                    // Left empty, since the bitmap has already gone to the callback.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure is reported as null so the caller can tell it apart from
                        // success.
                        if (callback != null) {
                            callback.onCall(null);
                        }
                    }
                });

    }


    @Override
    public void pauseRequests(Context context) {
        // Stops and restarts all Glide requests tied to this context's lifecycle.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
