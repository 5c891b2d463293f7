/*
 * Drives Main_activity's debug menu by calling onOptionsItemSelected with a RoboMenuItem, idling
 * the main looper, and reading the latest toast, which is how each action reports back. Three
 * paths are covered: forcing premium, a dummy signed-in user, and filling the questions and exams
 * databases.
 */
package es.lormevik.premium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.auth.FirebaseUser;
import com.mirmeapp.R;

import es.lormevik.activities.Main_activity;
import es.lormevik.data.provider.QuestionsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.AuthManager;
import unnamed.ExamsContract;

@RunWith(RobolectricTestRunner.class)
public class DebugActionsTest {
    private Main_activity activity;

    /**
     * Returns the text of the toast the action left; the idle lets posted work finish first.
     */
    private String run(int action) {
        activity.onOptionsItemSelected(new RoboMenuItem(action));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private int count(Uri uri) {
        // Closed by try-with-resources, since only the row count is needed.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void forcedPremiumCountsOnlyInADebuggableBuild() {
        activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        PremiumChecker checker = PremiumChecker.getInstance(activity);
        // The toggle reports forcing even in a build that is not debuggable, yet isPremium stays
        // false there.
        assertEquals("You are premium by forcing in debug mode", run(R.id.action_menu_debug_toggle_premium));
        assertFalse(checker.isPremium());
        // Setting FLAG_DEBUGGABLE on the running application turns the force already stored into
        // premium without toggling again.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(checker.isPremium());
        // A second toggle clears the force.
        assertTrue(run(R.id.action_menu_debug_toggle_premium).startsWith("You are no longer forced premium"));
        assertFalse(checker.isPremium());
    }

    @Test
    public void dummyUserCanBeCreatedShownAndLoggedOut() {
        activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        assertEquals("Dummy user created", run(R.id.action_menu_debug_create_dummy_authenticated_user));
        FirebaseUser user = AuthManager.getInstance().getAuth().getCurrentUser();
        assertEquals("DummyName UserName", user.getDisplayName());
        // Show reports the current user's display name and email.
        assertEquals("DisplayName: DummyName UserName || Email: dummy.user@mail.example",
                run(R.id.action_menu_debug_show_authenticated_user));
        assertEquals("User logged out", run(R.id.action_menu_debug_log_out_authenticated_user));
        assertNull(AuthManager.getInstance().getAuth().getCurrentUser());
        // After logout there is no current user, and show reports that instead.
        assertEquals("No user authenticated or some fields are null", run(R.id.action_menu_debug_show_authenticated_user));
    }

    @Test
    public void populateFillsTheQuestionsAndTheExamsDatabases() {
        activity = Robolectric.buildActivity(Main_activity.class).setup().get();
        run(R.id.action_menu_debug_populate_database_with_questions);
        // The questions action fills 50 rows.
        assertEquals(50, count(QuestionsContract.QuestionInfo.CONTENT_URI));
        run(R.id.action_menu_debug_populate_database);
        assertEquals(2, count(ExamsContract.Exams.contentUri(1)));
        assertEquals(1, count(ExamsContract.Exams.contentUri(0)));
    }
}
