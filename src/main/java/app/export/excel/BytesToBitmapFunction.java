package app.export.excel;

import android.graphics.BitmapFactory;

import java.io.IOException;

import k.l0;

public class BytesToBitmapFunction implements h.a.r.j_2 {

    public BytesToBitmapFunction(ImageLoader owner) {
    }

    @Override
    public Object apply(Object o) throws IOException {
        l0 resp = (l0) o;

        //将返回的图片原始二进制文件转换为Bitmap
        long contentLength = resp.a();
        // A body longer than Integer.MAX_VALUE cannot fit in one byte array, so it is refused
        // before reading.
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: "
                    + contentLength);
        }

        byte[] bytes;
        l.i_2 source = resp.e();
        try {
            bytes = source.w();
        } catch (Throwable t) {
            h.a.u.a.u(source, t);
            throw t;
        }
        h.a.u.a.u(source, null);
        int byteCount = bytes.length;
        // A length of -1 means unknown and skips this check. Any other mismatch means the body
        // differs from the declared length.
        if (contentLength != -1 && contentLength != byteCount) {
            throw new IOException("Content-Length ("
                    + contentLength + ") and stream length (" + byteCount + ") disagree");
        }

        // 获取到图片的二进制数组，转换成bitmap
        return h.a.g_2.l(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
