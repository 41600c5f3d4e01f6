/*
 * Wraps a Context passed at construction in a public, reassignable field; it adds no behavior of
 * its own.
 */
package app.net.holder;

import android.content.Context;

/**
 * <B>方法名称：</B>ContextHolder<BR>
 * <B>概要说明：</B>对象basecontext<BR>
 */

public class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}
