package app.export.excel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import f.e.a.j.o;
import f.e.a.j.s.c.w;

/**
 * ImageEngine implementation for the picture selector. Each method returns at once when
 * ActivityCompatHelper rejects the context.
 */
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
        // A rejected context starts no request and leaves imageView untouched.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        f.e.a.b.d(context)
                .n(url)
                .D(imageView);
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
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        f.e.a.e_2 requestBuilder = f.e.a.b.d(context).l();
        // 设置要加载的图片地址
        requestBuilder.W1 = url;
        requestBuilder.Z1 = true;
        f.e.a.n.a requestOptions = (f.e.a.e_2) ((f.e.a.e_2) requestBuilder.k(180, 180)).r(0.5f);
        o[] transformations = {new f.e.a.j.s.c.i_2(), new w(8)};
        ((f.e.a.e_2) ((f.e.a.e_2) requestOptions.u(new f.e.a.j.j_2<>(transformations), true))
                .l(com.luck.picture.lib.R.drawable.ps_image_placeholder))
                .D(imageView);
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
        f.e.a.n.a requestOptions = (f.e.a.e_2) f.e.a.b.d(context)
                .n(url)
                .k(200, 200);
        ((f.e.a.e_2) ((f.e.a.e_2) requestOptions.v(DownsampleStrategy.c, new f.e.a.j.s.c.i_2()))
                .l(com.luck.picture.lib.R.drawable.ps_image_placeholder))
                .D(imageView);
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
    @Override
    public void loadImageBitmap(Context context, String url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> callback) {
        // When the context is rejected, callback is never called, so callers must not wait for it.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        f.e.a.e_2 requestBuilder = (f.e.a.e_2) f.e.a.b.d(context)
                .l()
                .k(maxWidth, maxHeight);
        // 设置要加载的图片地址
        requestBuilder.W1 = url;
        requestBuilder.Z1 = true;
        // callback gets the Bitmap from the resource path and null from the error path. The
        // placeholder path sends nothing.
        requestBuilder.A(new f.e.a.n.g.c_2() {
                    @Override
                    public void b(Object resource, f.e.a.n.h.b transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        if (callback != null) {
                            callback.onCall(bitmap);
                        }
                    }

                    @Override
                    public void g(Drawable placeholder) {

                    }

                    @Override
                    public void c(Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onCall(null);
                        }
                    }
                });

    }


    @Override
    public void pauseRequests(Context context) {
        // Pausing applies to the whole context passed in, not to a single view.
        f.e.a.b.d(context).o();
    }

    @Override
    public void resumeRequests(Context context) {
        f.e.a.b.d(context).p();
    }
}
