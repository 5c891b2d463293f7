/*
 * Answers whether a connected network exists, and keeps at most one network watch per
 * TaskCompletionListener in a static map. register adds a callback that, on the first available
 * internet network, drops the watch on the main thread and runs InitTask for that listener.
 * unregister removes and cancels a watch. Both are synchronized on the class because the map is
 * shared.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import java.util.HashMap;
import java.util.Map;

/** Network state, a watch that reruns the start-up task when the network comes back, and time texts. */
public class NetworkUtils {
    /**
     * Keyed by listener, which makes a second register call for the same listener do nothing until
     * its watch is removed.
     */
    private static final Map<TaskCompletionListener, ConnectivityManager.NetworkCallback> WATCHES = new HashMap<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Once a network is available again, InitTask runs again for this listener. */
    public static synchronized void register(Context context, final TaskCompletionListener listener) {
        // The callback keeps only the application context, so a watch does not hold on to an
        // activity.
        final Context app = context.getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || WATCHES.containsKey(listener)) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // onAvailable arrives off the main thread; the work is posted to the main thread,
                // and the watch is dropped before InitTask starts.
                new Handler(Looper.getMainLooper()).post(() -> {
                    unregister(app, listener);
                    new InitTask(app, listener).execute();
                });
            }
        };
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        manager.registerNetworkCallback(request, callback);
        WATCHES.put(listener, callback);
    }

    public static synchronized void unregister(Context context, TaskCompletionListener listener) {
        ConnectivityManager.NetworkCallback callback = WATCHES.remove(listener);
        if (callback != null) {
            ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .unregisterNetworkCallback(callback);
        }
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(int seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }
}
