/*
 * Start-up work on a background thread. Without a network it hands the listener to NetworkUtils
 * and skips the rest. Otherwise it blocks on the Firestore app-status document, copies the two
 * version codes into the default preferences, and then loads the custom ads. onPostExecute calls
 * the listener in both cases, so it runs once now even when there is no network.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import es.lormevik.util.AppStatus;

/**
 * Start-up work in the background: the app-status document ("app_status/<package>") into the
 * version preferences that Main's update check reads, then the custom ads. Calls the listener back
 * on the main thread. Without a network it waits for one and runs again then.
 */
public class InitTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final TaskCompletionListener listener;

    public InitTask(Context context, TaskCompletionListener listener) {
        // Only the application context is kept, so the task holds no activity while it runs.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The listener also goes to NetworkUtils, and onPostExecute still calls it now.
            NetworkUtils.register(context, listener);
            return null;
        }
        try {
            // Tasks.await blocks this background thread until Firestore answers. Its failures, and
            // failures of toObject, land in the catch below.
            DocumentSnapshot document = Tasks.await(FirebaseFirestore.getInstance()
                    .collection("app_status").document(context.getPackageName()).get());
            // A missing document, or one that maps to null, leaves the stored version codes
            // unchanged.
            AppStatus status = document.exists() ? document.toObject(AppStatus.class) : null;
            if (status != null) {
                SharedPreferences.Editor editor = PreferenceHelper.getDefaultPreferences(context).edit();
                editor.putInt("app_last_version_code", status.getLastVersion());
                editor.putInt("app_last_mandatory_version_code", status.getLastMandatoryVersion());
                editor.apply();
            }
        } catch (Exception e) {
            // A failure is only logged; the ads still load and the listener still runs.
            Log.w("InitTask", "App status not read", e);
        }
        // Runs whether or not the status was read.
        CustomAdManager.getInstance().load(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onTaskCompleted();
    }
}
