package e.r.a;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Adapter: {@link LocalBroadcastManager} (final, so held) under its obfuscated name: {@code a} getInstance, {@code c} sendBroadcast. */
public final class a {
    private final LocalBroadcastManager manager;

    private a(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static a a(Context context) {
        return new a(LocalBroadcastManager.getInstance(context));
    }

    public boolean c(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
