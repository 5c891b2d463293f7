/*
 * Handles the daily reminder in two halves. register records when the app was opened and queues a
 * one-time NotificationWorker job a day later under a unique work name, so each call pushes the
 * reminder back. show creates the channel and posts the notification that opens the splash screen.
 * The worker's title, text and notification id travel in its input data.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.mirmeapp.R;

import java.util.concurrent.TimeUnit;

import es.lormevik.activities.Splash_activity;
import es.lormevik.util.notifications.NotificationWorker;

/** The daily reminder: records the app's opening, schedules NotificationWorker and posts its notification. */
public class NotificationRegistrar {
    public static final String WORK_NAME = "daily_notification";
    static final String CHANNEL_ID = "daily_reminder";
    static final int NOTIFICATION_ID = 1;

    private final Context context;

    public NotificationRegistrar(Context context) {
        // Holds only the application context, so a registrar made from an activity does not keep
        // that activity alive.
        this.context = context.getApplicationContext();
    }

    public static void register(Activity activity) {
        // The open time goes to its own preferences file, separate from the default preferences.
        activity.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit()
                .putLong("last_app_open_time", System.currentTimeMillis()).apply();
        new NotificationRegistrar(activity).schedule(TimeUnit.HOURS.toMillis(24));
    }

    // One pending reminder at a time: a new schedule replaces the one waiting.
    public void schedule(long delayMillis) {
        // Title and text are resolved now, in the current locale, and travel as plain strings
        // alongside NOTIFICATION_ID.
        Data data = new Data.Builder()
                .putString("notification_title", context.getString(R.string.daily_reminder_title))
                .putString("notification_content", context.getString(R.string.daily_reminder_content))
                .putInt("com_mirmeapp_daily_notification_id", NOTIFICATION_ID)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();
        workManager().enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * Gets the WorkManager, initialising it with a default configuration the first time
     * getInstance reports it is not set up.
     */
    private WorkManager workManager() {
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialised) {
            // Only where work-runtime's start-up provider is not merged into the manifest (this Maven build).
            WorkManager.initialize(context, new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }

    public void show(int id, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating a channel with an existing id again does
        // not add a second one, so this can run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_IMMUTABLE satisfies the mutability flag Android 12 and later demand of every
        // PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, Splash_activity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // Posting with an id already on screen replaces that notification; auto-cancel removes it
        // once tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
