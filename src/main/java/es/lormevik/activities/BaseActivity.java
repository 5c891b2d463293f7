/*
 * Gives every screen the same toolbar, up navigation and navigation drawer, all set up when a
 * subclass calls setContentView. Subclasses steer this by overriding shouldShowDrawer,
 * shouldShowBackButton and canShowInterstitial, and they may extend addDefaultDrawerItems.
 * Afterwards the drawer field holds the built drawer for them to use.
 */
package es.lormevik.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mirmeapp.R;

import es.lormevik.premium.PremiumActivity;

/**
 * Base of every screen: after setContentView it sets the layout's toolbar as the action bar, shows
 * the up arrow where shouldShowBackButton() asks for it and builds the navigation drawer, which
 * stays locked closed where shouldShowDrawer() is false.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Identifier of the home drawer item; any code that selects or looks up that item must use
     * this same value.
     */
    public static final long DRAWER_HOME_ID = 2131362522L;

    protected Drawer drawer;
    protected boolean coloredHeader;
    private Toolbar toolbar;

    public boolean shouldShowDrawer() {
        return false;
    }

    public boolean shouldShowBackButton() {
        return false;
    }

    /** Whether an interstitial may be shown over this screen. */
    public boolean canShowInterstitial() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be set first because the toolbar is looked up in it; a layout without
        // R.id.toolbar gets no action bar setup and no drawer toggle.
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (shouldShowBackButton()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        // The drawer is built even when it is hidden, so drawer and its items exist on every
        // screen.
        DrawerBuilder builder = new DrawerBuilder().withActivity(this).withCloseOnClick(true);
        if (shouldShowDrawer() && toolbar != null) {
            // The drawer is tied to the toolbar only when it is shown, which gives the toolbar its
            // drawer toggle.
            builder.withToolbar(toolbar);
        }
        drawer = builder.build();
        if (!shouldShowDrawer()) {
            // Locked closed so that an edge swipe cannot open a drawer that the screen does not
            // show.
            drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Runs on every setContentView call, against the drawer that was just built.
        addDefaultDrawerItems();
    }

    protected void addDefaultDrawerItems() {
        drawer.addItem(new PrimaryDrawerItem()
                .withIdentifier(DRAWER_HOME_ID)
                .withName(R.string.menu_home)
                .withIcon(GoogleMaterial.Icon.gmd_home)
                .withOnDrawerItemClickListener((view, position, item) -> {
                    // On the home screen itself the click only closes the drawer. Returning false
                    // leaves the click unconsumed, so the drawer closes as withCloseOnClick asks.
                    if (!(this instanceof Main_activity)) {
                        startActivity(new Intent(this, Main_activity.class));
                    }
                    return false;
                }));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button; returning true marks the
        // event handled.
        onBackPressed();
        return true;
    }

    public Toolbar getToolbar() {
        // Null until setContentView has run, and null for layouts that have no toolbar.
        return toolbar;
    }

    public void openPremiumScreen() {
        startActivity(new Intent(this, PremiumActivity.class));
    }
}
