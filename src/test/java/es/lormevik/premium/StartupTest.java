/*
 * Robolectric tests of what Main_activity does when it starts. It copies the Firestore app status
 * into preferences, opens a stored interstitial ad, shows the help dialog, sets remote config,
 * asks for updates, and removes its sign-in listener when destroyed. AsyncTasks run on a paused
 * executor, so each test decides whether the start-up task finishes before the main looper is
 * idled. The start helper wires this order together.
 */
package es.lormevik.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import es.lormevik.activities.Main_activity;
import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.util.admanager.CustomAd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Holds the AsyncTask work the activity queues until runAll is called, so nothing runs in the
     * background by itself.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    private SharedPreferences preferences() {
        return PreferenceHelper.getDefaultPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The executor is overridden before the activity is built so that its start-up tasks are
     * queued here. runAll comes before idling the looper, so results the tasks post back are
     * handled within this call.
     */
    private Main_activity start(boolean finishInitTask) {
        ShadowPausedAsyncTask.overrideExecutor(background);
        Main_activity activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        if (finishInitTask) {
            background.runAll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startUpStoresTheAppStatusShowsThePlacement3AdAndSetsUpTheServices() throws Exception {
        Map<String, Object> status = new HashMap<>();
        status.put("lastVersion", 7);
        status.put("lastMandatoryVersion", 2);
        // The app status document for the package holds latest version 7 and mandatory version 2,
        // and start-up is expected to copy both into preferences.
        FirebaseFirestore.getInstance().collection("app_status").document("com.mirmeapp").set(status);
        // Two ad rows, with ids 4 and 5. The start-up interstitial is expected to be ad 4, the row
        // whose second field is 3.
        InterstitialAdTest.putImage("a.png");
        InterstitialAdTest.putAdList(new Object[]{4, 3, "a.png", "2020-01-01", "2099-12-31", true},
                new Object[]{5, 1, "a.png", "2020-01-01", "2099-12-31", true});
        // The help dialog was last shown two days ago (2 × 86,400,000 ms), and the test expects it
        // to appear again.
        preferences().edit().putLong("help_dialog_last_shown", System.currentTimeMillis() - 2 * 86400000L).commit();

        Main_activity activity = start(true);
        assertEquals(7, preferences().getInt("app_last_version_code", 0));
        assertEquals(2, preferences().getInt("app_last_mandatory_version_code", 0));
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(4, ((CustomAd) ad.getParcelableExtra("CustomAd")).id);

        // The latest dialog is the help dialog, recognised by the start of its message.
        TextView help = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(help.getText().toString().startsWith("Configura un examen"));
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Remote config must fetch at most once an hour (3600 s), and its default for the
        // mandatory version is "0".
        assertEquals(3600, config.getConfigSettings().getMinimumFetchIntervalInSeconds());
        assertEquals("0", config.getString("app_last_mandatory_version_code"));
    }

    @Test
    public void optedOutAdIsNotShownAtStart() throws Exception {
        InterstitialAdTest.putImage("a.png");
        InterstitialAdTest.putAdList(new Object[]{4, 3, "a.png", "2020-01-01", "2099-12-31", true});
        // The opt-out key is Dont_show_ad_ followed by the ad id, and it keeps ad 4 from opening
        // at start.
        preferences().edit().putBoolean("Dont_show_ad_4", true).commit();
        assertNull(shadowOf(start(true)).getNextStartedActivity());
    }

    @Test
    public void aClosedMainScreenStopsListeningToSignIns() throws Exception {
        // Reads FirebaseAuth's private listeners list by reflection to count the registered
        // sign-in listeners.
        Field field = FirebaseAuth.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(FirebaseAuth.getInstance());
        int before = listeners.size();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The activity is recreated and then fully shut down. The count must come back to its
        // earlier value, so every instance removes the listener it added.
        Robolectric.buildActivity(Main_activity.class).setup().recreate().pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    /**
     * Seeds the stored versions and starts without running the start-up task, so the Firestore
     * status cannot overwrite them before the dialog is decided.
     */
    private MaterialDialog updateDialog(int lastVersion, int mandatoryVersion) {
        preferences().edit().putInt("app_last_version_code", lastVersion)
                .putInt("app_last_mandatory_version_code", mandatoryVersion).commit();
        return start(false).updateDialog;
    }

    @Test
    public void versionCheckAsksOptionallyOrMandatorilyAndOpensTheStore() {
        // The installed version code is 1.
        assertNull(updateDialog(1, 0));

        // The latest version 3 is above the installed 1, but the mandatory 1 is not. The dialog
        // can therefore be cancelled and keeps its negative button.
        MaterialDialog optional = updateDialog(3, 1);
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getActionButton(DialogAction.NEGATIVE).getVisibility());

        // The mandatory version 2 is above the installed 1, so the dialog cannot be dismissed and
        // its negative button is not visible.
        MaterialDialog mandatory = updateDialog(3, 2);
        assertFalse(shadowOf(mandatory).isCancelable());
        assertNotEquals(View.VISIBLE, mandatory.getActionButton(DialogAction.NEGATIVE).getVisibility());
        // The positive button opens the store page for the package. The intent is recorded on the
        // application's shadow, not the activity's.
        mandatory.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.mirmeapp", store.getDataString());
    }
}
