package e.h.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Adapter: {@link ContextCompat} under its obfuscated name and member names. */
public final class a {
    private a() {
    }

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int b(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
