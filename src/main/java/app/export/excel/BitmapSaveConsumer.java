/*
 * Receives a downloaded Bitmap, hands it to the owner's handler for display, then writes it as a
 * JPEG under the owner's cacheDir at the same relative path that ImageLoader checks before
 * downloading.
 */
package app.export.excel;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaveConsumer implements h.a.r.e_2 {

    public final ImageLoader owner;

    public final String fileName;

    public BitmapSaveConsumer(ImageLoader instance, String fileName) {
        this.owner = instance;
        this.fileName = fileName;
    }

    @Override
    public void accept(Object o) {
        Bitmap bitmap = (Bitmap) o;
        Message msg = new Message();
        msg.obj = bitmap;
        owner.handler.sendMessage(msg);
        // Save to cache
        {
            String[] fileNameComponents = fileName.split("/");
            String actualFileName = fileNameComponents[fileNameComponents.length - 1];
            // Drops the last segment and its slash: for "/a/b.jpg", actualFileName is "b.jpg" and
            // subDirPath is the first 8 − 6 = 2 characters, "/a", so the file lands at cacheDir +
            // "/a/b.jpg".
            String subDirPath = fileName.substring(
                    0, fileName.length() - (actualFileName.length() + 1));
            String dirPath = owner.cacheDir + subDirPath;

            File folder = new File(dirPath);

            if (!folder.exists()) {
                folder.mkdirs();
            }
            String cacheFileName = dirPath + File.separator + actualFileName;

            File f = new File(cacheFileName);
            try {
                // An existing file is replaced; with a null bitmap the new file is left empty.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();

                FileOutputStream fos = new FileOutputStream(f);

                if(bitmap != null){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }

                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
