/*
 * Logs any error from the image download chain under the tag "TAG", with no retry.
 */
package app.export.excel;

import android.util.Log;

public class ImageErrorConsumer implements h.a.r.e_2 {

    public ImageErrorConsumer(ImageLoader instance) {
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        Log.e("TAG", "图片下载->错误是:" + throwable);
    }
}
