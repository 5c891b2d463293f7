package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.dialog;
import static es.lormevik.accounts.Accounts.idle;
import static es.lormevik.accounts.Accounts.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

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
    private static final long SIGN_IN = 2131362527L;
    private static final long CREDITS = 2131362518L;
    private ActivityController<ConfigureExamActivity> controller;

    private Drawer drawer() throws Exception {
        Field f = BaseActivity.class.getDeclaredField("drawer");
        f.setAccessible(true);
        return (Drawer) f.get(controller.get());
    }

    private static View header(Drawer d) {
        return ((ContainerDrawerItem) d.getHeaderAdapter().getAdapterItem(0)).getView();
    }

    private static void click(IDrawerItem item) {
        ((AbstractDrawerItem) item).getOnDrawerItemClickListener().onItemClick(null, 0, item);
    }

    /** Clicks the profile entry with that name, opening the list under the header when it is not shown. */
    private void clickProfileEntry(int name) throws Exception {
        for (int tries = 0; tries < 3; tries++) {
            for (IDrawerItem item : drawer().getDrawerItems()) {
                if (item instanceof ProfileSettingDrawerItem && controller.get().getString(name)
                        .equals(((ProfileSettingDrawerItem) item).getName().getText(controller.get()))) {
                    click(item);
                    return;
                }
            }
            header(drawer()).performClick();
        }
        throw new AssertionError("no entry " + controller.get().getString(name));
    }

    @Test
    public void signedOutOffersSignInAndSigningInShowsTheSignedInLayout() throws Exception {
        String email = Accounts.account("Ana", 7);
        FirebaseAuth.getInstance().signOut();
        controller = Robolectric.buildActivity(ConfigureExamActivity.class).setup();
        idle();
        Drawer d = drawer();
        assertEquals(1, d.getPosition(SIGN_IN));
        assertNull(d.getDrawerItem(CREDITS));

        click(d.getDrawerItem(SIGN_IN));
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(controller.get().getString(R.string.signup_register_process_cancelled), ShadowToast.getTextOfLatestToast());

        click(d.getDrawerItem(SIGN_IN));
        Accounts.signInThrough(controller.get(), email, "secreto1");
        d = drawer();
        assertEquals(-1, d.getPosition(SIGN_IN));
        assertEquals("7", ((PrimaryDrawerItem) d.getDrawerItem(CREDITS)).getBadge().getText().toString());
        assertTrue(shownText(header(d)).contains("Ana|" + email));
    }

    @Test
    public void signedInRenamesOpensPremiumAndSignsOut() throws Exception {
        Accounts.account("Luis", 3);
        controller = Robolectric.buildActivity(ConfigureExamActivity.class).setup();
        idle();
        click(drawer().getDrawerItem(CREDITS));
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        clickProfileEntry(R.string.drawer_change_public_name_title);
        dialog().getInputEditText().setText("   ");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(shownText(header(drawer())).contains("Luis|"));

        clickProfileEntry(R.string.drawer_change_public_name_title);
        dialog().getInputEditText().setText(" Pepe ");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(shownText(header(drawer())).contains("Pepe|"));
        idle();
        assertEquals(controller.get().getString(R.string.drawer_change_public_name_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Pepe", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        drawer().openDrawer();
        clickProfileEntry(R.string.drawer_sign_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(drawer().isDrawerOpen());
        assertEquals(1, drawer().getPosition(SIGN_IN));
        assertNull(drawer().getDrawerItem(CREDITS));
    }
}
