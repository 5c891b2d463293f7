/*
 * Tests of the navigation drawer in ConfigureExamActivity, both signed out and signed in. The
 * Drawer is read by reflection from BaseActivity's private "drawer" field. Ordinary items are
 * found by identifier and clicked by calling their listener directly. Profile entries are clicked
 * on their real RecyclerView row so that the header's own handling also runs. Each test makes an
 * account through Accounts before open(), so the drawer reflects FirebaseAuth's current user when
 * the activity is built.
 */
package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.dialog;
import static es.lormevik.accounts.Accounts.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.auth.FirebaseAuth;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.ContainerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import es.lormevik.activities.BaseActivity;
import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.premium.PremiumActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Item identifiers for the sign-in and credits entries. getPosition gives -1 and getDrawerItem
     * gives null when an item is absent, which is how the tests tell the two layouts apart.
     */
    private static final long SIGN_IN = 2131362527L;
    private static final long CREDITS = 2131362518L;
    private ActivityController<ConfigureExamActivity> controller;
    private Activity activity;

    private void open() {
        // setup() takes the activity through create, start and resume; the following idle runs
        // posted work so the drawer is fully built.
        controller = Robolectric.buildActivity(ConfigureExamActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private Drawer drawer() throws Exception {
        // Reflection on the field name: renaming the field in BaseActivity makes this throw
        // NoSuchFieldException.
        Field f = BaseActivity.class.getDeclaredField("drawer");
        f.setAccessible(true);
        return (Drawer) f.get(activity);
    }

    private View header() throws Exception {
        // Assumes the header adapter's first item is a ContainerDrawerItem that wraps the account
        // header view.
        return ((ContainerDrawerItem) drawer().getHeaderAdapter().getAdapterItem(0)).getView();
    }

    /**
     * Calls the item's listener directly with a null view and position 0, without going through
     * the list. An item with no listener makes this throw NullPointerException.
     */
    private static void click(IDrawerItem item) {
        ((AbstractDrawerItem) item).getOnDrawerItemClickListener().onItemClick(null, 0, item);
    }

    /** Clicks the profile entry named name, tapping the header until its list shows. */
    private void clickProfileEntry(int name) throws Exception {
        // The header click runs in the loop update, after each scan that found nothing, to switch
        // the list over to the profile entries. Trace: scan, click, scan, click, scan, click, then
        // the condition fails, so there are three scans at most.
        for (int tries = 0; tries < 3; tries++, header().performClick()) {
            for (IDrawerItem item : drawer().getDrawerItems()) {
                if (item instanceof ProfileSettingDrawerItem
                        && activity.getString(name).equals(((ProfileSettingDrawerItem) item).getName().getText(activity))) {
                    // Drains pending work from the header clicks so the list has laid out the row
                    // before its view holder is looked up.
                    idle();
                    RecyclerView list = drawer().getRecyclerView();   // the row, so that the header's own handling runs too
                    // The adapter position is the header item count plus the entry's index among
                    // the drawer items. For example, one header item and an entry at index 2 give
                    // position 3. findViewHolderForAdapterPosition returns null if that row is not
                    // laid out.
                    list.findViewHolderForAdapterPosition(drawer().getHeaderAdapter().getAdapterItemCount() + drawer().getDrawerItems().indexOf(item)).itemView.performClick();
                    return;
                }
            }
        }
        // Reached only after three scans without a match.
        throw new AssertionError("no entry " + activity.getString(name));
    }

    private void rename(String input) throws Exception {
        clickProfileEntry(R.string.drawer_change_public_name_title);
        // The dialog opened by the rename entry. Its input is filled and then confirmed with the
        // positive button.
        dialog().getInputEditText().setText(input);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void signedOutOffersSignInAndSigningInShowsTheSignedInLayout() throws Exception {
        // The account exists but is signed out, so the same email can be used later to sign in.
        String email = Accounts.account("Ana", 7);
        FirebaseAuth.getInstance().signOut();
        open();
        // The signed-out layout puts the sign-in item at position 1 and has no credits item.
        assertEquals(1, drawer().getPosition(SIGN_IN));
        assertNull(drawer().getDrawerItem(CREDITS));

        click(drawer().getDrawerItem(SIGN_IN));
        // Cancels the started sign-in screen. The activity must react with the cancellation toast.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.signup_register_process_cancelled), ShadowToast.getTextOfLatestToast());

        click(drawer().getDrawerItem(SIGN_IN));
        // A second click starts a new sign-in request, which signInThrough completes with the
        // account's email.
        Accounts.signInThrough(activity, email);
        // Reads the activity again from the controller so the later drawer lookups use the
        // instance the controller now holds.
        activity = controller.get();
        assertEquals(-1, drawer().getPosition(SIGN_IN));
        // The credits badge shows the 7 credits given to account().
        assertEquals("7", ((PrimaryDrawerItem) drawer().getDrawerItem(CREDITS)).getBadge().getText().toString());
        // shown() joins texts with "|", so the name directly followed by the email means the
        // header shows both as adjacent texts.
        assertTrue(Accounts.shown(header()).contains("Ana|" + email));
    }

    @Test
    public void signedInRenamesOpensPremiumAndSignsOut() throws Exception {
        Accounts.account("Luis", 3);
        open();
        // Clicking the credits item must start PremiumActivity.
        click(drawer().getDrawerItem(CREDITS));
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An all-blank name must leave the header showing the old name.
        rename("   ");
        assertTrue(Accounts.shown(header()).contains("Luis|"));
        // " Pepe " must appear trimmed, as "Pepe", in the header, in the auth profile and in the
        // users document.
        rename(" Pepe ");
        assertTrue(Accounts.shown(header()).contains("Pepe|"));
        // Lets the pending profile and document updates finish so the success toast has been
        // shown.
        idle();
        assertEquals(activity.getString(R.string.drawer_change_public_name_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Pepe", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Pepe", Accounts.doc("users", Accounts.uid()).getString("displayName"));

        // The sign-out entry must bring the drawer back to the signed-out layout checked at the
        // start of the other test.
        clickProfileEntry(R.string.drawer_sign_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(1, drawer().getPosition(SIGN_IN));
        assertNull(drawer().getDrawerItem(CREDITS));
    }
}
