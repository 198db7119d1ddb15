/*
 * Reports whether the device currently has a connected network, using the application instance
 * that App stores when the application starts.
 */
package kd.encodle.technolies.shikshasathi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kd.encodle.technolies.shikshasathi.App;

public class ConnectionDetector {

    /**
     * True when the device has a connected network.
     */
    public static boolean isConnected() {
        // Uses App.getInstance(), which is null until App.onCreate has run. Any call before that
        // throws a NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first and the method returns false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
