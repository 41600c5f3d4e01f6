package e.b.g;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/** Adapter: AppCompat's {@link ContextThemeWrapper} under its obfuscated name. */
public class c_2 extends ContextThemeWrapper {
    public c_2(Context base, int themeResId) {
        super(base, themeResId);
    }
}
