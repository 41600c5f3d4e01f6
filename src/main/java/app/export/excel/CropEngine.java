/*
 * Opens a crop screen with a square ratio for the picture selector and matches its status bar,
 * toolbar and title colours to the selector's current style, falling back to grey and white. It
 * also gives the crop screen a Glide-based image loader that does nothing once the hosting
 * activity is destroyed, as isContextValid decides. The crop result goes back to the given
 * fragment under requestCode.
 */
package app.export.excel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

/**
 * 图片裁剪引擎
 */
public class CropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        FragmentActivity fragmentActivity = fragment.getActivity();
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);//底部工具布局是否隐藏
        options.setFreeStyleCropEnabled(true);//是否可以自由裁剪
        options.setShowCropFrame(false);//是否显示裁剪区域
        options.setShowCropGrid(false);//是否显示网格

        options.withAspectRatio(1, 1);//裁剪比例

        options.isCropDragSmoothToCenter(false);//中心区域缩放是否平滑
        options.isUseCustomLoaderBitmap(false);//是否使用自定义的bitmap获取(设置true由开发者自行加载图片)
        options.isForbidCropGifWebp(true);//是否禁止显示gif/webp
        options.isForbidSkipMultipleCrop(false);//是否禁止跳过多裁剪界面
        options.setMaxScaleMultiplier(100);//最大放大倍数
        int toolbarTitleColor = -1;
        // The selector's colours apply only when a style exists and sets a nonzero status bar
        // colour; otherwise the else branch sets grey bars and a white title.
        if (PictureSelectionConfig.selectorStyle != null
                && PictureSelectionConfig.selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = PictureSelectionConfig.selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            // 是否改变状态栏字体颜色(黑白切换)
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(androidx.core.content.ContextCompat.getColor(fragmentActivity, com.infinovo.china.android.R.color.ps_color_grey));
                options.setToolbarColor(androidx.core.content.ContextCompat.getColor(fragmentActivity, com.infinovo.china.android.R.color.ps_color_grey));
            }
            TitleBarStyle titleBarStyle = PictureSelectionConfig.selectorStyle.getTitleBarStyle();
            // The title colour comes from the selector's title bar style when it is valid, else
            // white; it is applied to the toolbar widgets below.
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                toolbarTitleColor = titleBarStyle.getTitleTextColor();
            } else {
                toolbarTitleColor = androidx.core.content.ContextCompat.getColor(fragmentActivity, com.infinovo.china.android.R.color.ps_color_white);
            }
        } else {
            options.setStatusBarColor(androidx.core.content.ContextCompat.getColor(fragmentActivity, com.infinovo.china.android.R.color.ps_color_grey));
            options.setToolbarColor(androidx.core.content.ContextCompat.getColor(fragmentActivity, com.infinovo.china.android.R.color.ps_color_grey));
            toolbarTitleColor = androidx.core.content.ContextCompat.getColor(fragmentActivity, com.infinovo.china.android.R.color.ps_color_white);
        }
        options.setToolbarWidgetColor(toolbarTitleColor);
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(options);
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Returns without loading when the host is destroyed, leaving the view as it was.
                if (!isContextValid(context)) {
                    return;
                }
                // Thumbnails are requested at 180 × 180 instead of the view's measured size.
                Glide.with(context)
                        .load(url)
                        .override(180, 180)
                        .into(imageView);
            }


            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                // An invalid context returns without calling back at all, so the caller gets
                // neither a bitmap nor null; otherwise override caps the decoded bitmap at the
                // crop screen's maxWidth × maxHeight.
                if (!isContextValid(context)) {
                    return;
                }
                // 设置要加载的图片地址
                Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }

                            // Left empty: the target holds no reference to the bitmap after
                            // handing it on.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed load answers with null in place of a bitmap.
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }
                        });
            }
        });
        // Launched through the fragment so the crop result is delivered to it under requestCode.
        uCrop.start(fragment.getActivity(), fragment, requestCode);
    }

    /**
     * 检测 context 是否可用
     *
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isContextValid(Context context) {
        // An Activity is itself a ContextWrapper, so it has to be tested first; a wrapper is
        // unwrapped only one level, and a deeper or non-activity context counts as valid.
        if (context instanceof android.app.Activity) {
            return !ActivityCompatHelper.isDestroy((android.app.Activity) context);
        } else if (context instanceof android.content.ContextWrapper) {
            if (((android.content.ContextWrapper) context).getBaseContext() instanceof android.app.Activity) {
                return !ActivityCompatHelper.isDestroy((android.app.Activity)
                        ((android.content.ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }
}
