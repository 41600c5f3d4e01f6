package e.h.b;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Adapter: {@link ActivityCompat} under its obfuscated name and member names. */
public final class a {
    private a() {
    }

    public static void c(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean d(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
