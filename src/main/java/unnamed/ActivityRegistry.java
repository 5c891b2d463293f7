/*
 * A process-wide list of the activities that call register. Each activity stays referenced until
 * unregister removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The activities that registered themselves and are still alive. */
public class ActivityRegistry {
    private static ActivityRegistry instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public void register(Activity activity) {
        // It is a plain list, so registering twice adds the activity twice, and one unregister
        // removes only one entry.
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
