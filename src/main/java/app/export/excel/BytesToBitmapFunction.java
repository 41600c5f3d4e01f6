package app.export.excel;

import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

public class BytesToBitmapFunction implements h.a.r.j_2 {

    public BytesToBitmapFunction(ImageLoader owner) {
    }

    @Override
    public Object apply(Object o) throws IOException {
        ResponseBody resp = (ResponseBody) o;
        // bytes() buffers the whole body, refusing one longer than it says
        byte[] bytes = resp.bytes();

        return h.a.g_2.l(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
