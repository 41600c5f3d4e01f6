/*
 * Reports whether the active network is both available and connected, and keeps the last answer in
 * connected.
 */
package app.export.excel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    public boolean connected = false;

    public static NetworkChecker instance = null;

    public boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            // A missing connectivity service counts as no network.
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }

            connected = activeNetworkInfo != null &&
                    activeNetworkInfo.isAvailable() &&
                    activeNetworkInfo.isConnected();

            return connected;
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Reached only after an exception: returns the previous answer unchanged, which is false
        // before any successful check.
        return connected;
    }
}
