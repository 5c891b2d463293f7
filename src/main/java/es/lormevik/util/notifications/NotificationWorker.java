/*
 * A WorkManager task that shows a daily reminder notification only if the app has not been opened
 * in the last 24 hours. Title, content and id come from the work's input data, and the last-open
 * timestamp comes from private shared preferences. Each run then schedules the next one 24 hours
 * later through NotificationRegistrar.
 */
package es.lormevik.util.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import java.util.concurrent.TimeUnit;

import unnamed.NotificationRegistrar;

public class NotificationWorker extends Worker {
    private static final String TAG = "NotificationWorker";
    public Context context;

    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public final void rescheduleNotification() {
        // 24 hours is 86,400,000 ms.
        long delay = TimeUnit.HOURS.toMillis(24);
        new NotificationRegistrar(context).schedule(delay);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String title = getInputData().getString("notification_title");
        String content = getInputData().getString("notification_content");
        // The id falls back to 0 when the input has no such key.
        int notificationId = getInputData().getInt("com_mirmeapp_daily_notification_id", 0);

        SharedPreferences preferences = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        // If no open time was ever stored, the default 0 makes the difference the whole epoch
        // time, so the notification shows.
        long lastAppOpenTime = preferences.getLong("last_app_open_time", 0);
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastAppOpenTime;

        if (timeDifference >= TimeUnit.HOURS.toMillis(24)) {
            new NotificationRegistrar(context).show(notificationId, title, content);
            Log.d(TAG, "Creating notification with title: " + title + " and content: " + content);
        }

        // Rescheduling happens whether or not anything was shown, and the result is always
        // success, so the daily chain never stops here.
        rescheduleNotification();

        return ListenableWorker.Result.success();
    }
}
