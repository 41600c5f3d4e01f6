/*
 * Shows a remote image in one ImageView, reading it from an external-storage cache when the file
 * is already there and downloading it otherwise. A download is decoded by BytesToBitmapFunction
 * and handed to BitmapSaveConsumer, which posts the bitmap back through handler and writes it into
 * the cache; errors go to ImageErrorConsumer. load sets cacheDir, which the consumer later reads.
 */
package app.export.excel;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import app.net.api.ApiService;

import java.io.File;

public class ImageLoader {

    //Rxjava 网络请求 service
    public ApiService service;
    //图片要展示的imageview 地方
    public ImageView imageView;
    public String cacheDir = "";

    public Context context;


    /**
     * 把获取到的bitmap放在message对象里，利用handler交给创建它的线程进行显示
     */

    public Handler handler = new Handler() {
        // The Handler was created with no looper argument, so its messages run on the looper of
        // the thread that built this ImageLoader, and the view is touched only there; a null
        // bitmap leaves the view unchanged.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            if(bitmap != null){
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public ImageLoader(ApiService service, ImageView imageView, Context context){
          this.service = service;
          this.imageView = imageView;
          this.context = context;
    }

    /**
     * 用于加载显示图片
     * @param fileName 图片 Rxjava 请求 参数
     */
    public void load(String fileName) {

        //先获取缓存，缓存放在外存里面
        cacheDir = this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/gn1_Image";
        // fileName is appended directly, so it is expected to start with a slash, which matches
        // the path BitmapSaveConsumer writes.
        if (new File(cacheDir + fileName).exists()) {
            // 若缓存存在，不新建、不开启线程，直接读取缓存
            imageView.setImageURI(Uri.parse(cacheDir + fileName));
        } else {
            // 若缓存不存在，则开始加载图片
            service.downloadFile(fileName)
                    .s(h.a.v.a.c)//指定网络请求的 Scheduler
                    .i(new BytesToBitmapFunction(this))
                    .q(new BitmapSaveConsumer(this, fileName),
                            new ImageErrorConsumer(this),
                            h.a.s.b.a.c_4,
                            h.a.s.b.a.d);

        }


    }

}
