/*
 * Base activity for screens whose navigation drawer follows the user's sign-in state, and which
 * pass sign-in results on to subclasses. onCreate registers the sign-in launcher, and its results
 * come back through onAuthResult. Each onResume asks a RankingRepository whether a user is signed
 * in, fetches the profile asynchronously and then calls rebuildDrawer. rebuildDrawer fills the
 * inherited drawer with either a profile header or a sign-in item. userName and userEmail are the
 * shared state the header shows: the user fetch and the rename dialog set them, and signOut clears
 * them. Subclasses react through the three abstract hooks.
 */
package es.lormevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.OnPostBindViewListener;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mirmeapp.R;

import es.lormevik.models.user.User;
import es.lormevik.premium.PremiumActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserService;
import unnamed.SignInIntentFactory;
import unnamed.ResultCallback;
import unnamed.RankingRepository;
import unnamed.AnalyticsLogger;
import unnamed.UserRepository;
import unnamed.SignInContract;
import unnamed.SignInResult;

public abstract class BaseAuthActivity extends BaseActivity {
    private UserRepository userSession;
    private String userName;
    private String userEmail;
    private ActivityResultLauncher<Intent> signInLauncher;
    private static final String TAG = "BaseAuthActivity";

    /**
     * Called from onAuthResult when the result code is not RESULT_OK; the response can be null,
     * which ConfigureExamActivity treats as a cancelled sign-in.
     */
    public abstract void onSignInFailed(IdpResponse response);
    /**
     * Runs before the drawer is rebuilt for the signed-in user.
     */
    public abstract void onSignInSucceeded(FirebaseUser user);
    /**
     * Runs last in signOut, after the cached profile is cleared and the drawer shows the
     * signed-out layout.
     */
    public abstract void onSignedOut();
    /**
     * signInLauncher is assigned in onCreate, so this only works after onCreate has run.
     */
    public void signIn() {
        Intent signInIntent = SignInIntentFactory.createSignInIntent();
        signInLauncher.launch(signInIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires registerForActivityResult before the activity is started, which is why
        // it happens here and not on click; every sign-in result is delivered to onAuthResult.
        signInLauncher = registerForActivityResult(new SignInContract(),
                this::onAuthResult);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new repository is created on each resume, and sign-in state is checked again every
        // time the screen returns to the foreground.
        userSession = new RankingRepository();
        if (userSession.isUserSignedIn()) {
            // The profile arrives asynchronously, so the fields are set inside the callback before
            // the drawer is rebuilt with them; a failed fetch falls back to the signed-out drawer.
            userSession.getUser(new ResultCallback<User, String>() {
                @Override
                public void onSuccess(User user) {
                    BaseAuthActivity.this.userName = user.getDisplayName();
                    BaseAuthActivity.this.userEmail = user.getEmail();
                    rebuildDrawer(true);
                }

                @Override
                public void onError(String errorMessage) {
                    rebuildDrawer(false);
                }
            });
        } else {
            rebuildDrawer(false);
        }
    }

    /**
     * Does nothing while drawer is null. Both branches first clear the normal and sticky footer
     * items, so repeated calls replace the content instead of adding to it.
     */
    private void rebuildDrawer(boolean isUserSignedIn) {
        if (drawer != null && isUserSignedIn) {
            drawer.removeAllItems();
            drawer.removeAllStickyFooterItems();
            addDefaultDrawerItems();
            addCreditsItem();
            List<IProfile> users = new ArrayList<>();
            // Uses whatever userName and userEmail currently hold, so callers set those fields
            // before asking for the signed-in layout.
            ProfileDrawerItem userOnline = new ProfileDrawerItem().withName(userName).withEmail(userEmail).withIcon(R.drawable.ic_perfil_avatar_mirfem);
            users.add(userOnline);
            new AccountHeaderBuilder()
                    .withActivity(this)
                    .withHeightDp(50)
                    .withTextColor(getResources().getColor(R.color.blanco))
                    .withHeaderBackground(coloredHeader ? R.color.marca : R.drawable.ic_nav_drawer_top)
                    .withSelectionListEnabled(true)
                    .withProfiles(users)
                    .addProfiles(
                            new ProfileSettingDrawerItem().withName(R.string.drawer_change_public_name_title).withIcon(GoogleMaterial.Icon.gmd_edit).withOnDrawerItemClickListener((view, position, item) -> onChangeNameClicked(view, position, item)),
                            new ProfileSettingDrawerItem().withName(R.string.drawer_sign_out).withIcon(R.drawable.baseline_logout_24).withOnDrawerItemClickListener((view, position, item) -> onSignOutClicked(view, position, item))
                    )
                    .withDrawer(drawer)
                    .build();
        } else if (drawer != null) {
            drawer.removeAllItems();
            drawer.removeAllStickyFooterItems();
            addDefaultDrawerItems();
            // Not selectable, so tapping it starts sign-in without moving the drawer's selection;
            // the post-bind listener tags the row view with the item's identifier.
            PrimaryDrawerItem itemSignIn = new PrimaryDrawerItem()
                    .withIdentifier(2131362527L)
                    .withName(R.string.menu_signin)
                    .withIcon(R.drawable.baseline_login_24)
                    .withIconColor(ContextCompat.getColor(this, R.color.marca_dark))
                    .withSelectable(false)
                    .withOnDrawerItemClickListener((view, position, item) -> onSignInClicked(view, position, item))
                    .withPostOnBindViewListener((IDrawerItem n, View v) -> v.setTag(n.getIdentifier()));

            new AccountHeaderBuilder()
                    .withActivity(this)
                    .withTextColor(getResources().getColor(R.color.blanco))
                    .withHeaderBackground(R.drawable.ic_nav_drawer_top)
                    .withDrawer(drawer)
                    .build();
            // Inserted after the header is attached, at index 1 among the default items.
            drawer.addItemAtPosition(itemSignIn, 1);

        }
    }
    /**
     * Under MaterialDrawer's click contract, returning false lets the drawer close after the
     * click, while the rename and sign-out handlers return true and consume it.
     */
    private boolean onPremiumClicked(View view, int position, IDrawerItem model){
        openPremium();
        return false;
    }
    private void addCreditsItem() {
        // The identifier given here is the key that updateBadge uses below to find this row; the
        // badge has white text on dark blue.
        BaseDrawerItem itemComments = new PrimaryDrawerItem().withName(R.string.menu_comments_credits).withIcon(GoogleMaterial.Icon.gmd_description).withIdentifier(2131362518L).withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.md_blue_800)).withSelectable(false).withOnDrawerItemClickListener((view, position, item) -> onPremiumClicked(view, position, item));

        itemComments.withPostOnBindViewListener(new OnPostBindViewListener() {
            @Override
            public void onBindView(IDrawerItem n, View v) {
                v.setTag(n.getIdentifier());
            }
        });
        // The row is shown at once with no badge, and the credit count fills in when the
        // asynchronous call returns.
        drawer.addItem(itemComments);
        UserService userService = new UserService();
        ResultCallback<Integer, String> callback = new ResultCallback<Integer, String>() {
            @Override
            public void onSuccess(Integer credits) {
                // The count is shown as plain text, so 5 credits gives the badge "5"; on error the
                // badge stays empty and only a debug log is written.
                drawer.updateBadge(2131362518L, new StringHolder(String.valueOf(credits)));
            }

            @Override
            public void onError(String errorMessage) {
                Log.d(TAG, "Error getting comments credits: " + errorMessage);
            }
        };
        userService.getCommentCredits(callback);
    }
    /**
     * Pre-fills the input with the current userName; the false argument disallows empty input, so
     * the save button stays disabled on an empty field.
     */
    private void showChangeNameDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.drawer_change_public_name_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, userName, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        if (dialog.getInputEditText() == null) {
                            return;
                        }
                        // Reads the edit text directly and trims it, so "  New Name  " is saved as
                        // "New Name" and input of only spaces is ignored.
                        String newName = dialog.getInputEditText().getText().toString().trim();
                        if (!newName.isEmpty()) {
                            // The save runs asynchronously, but the local name and drawer change
                            // at once whatever the server answers; only the toasts report the
                            // outcome.
                            saveDisplayName(newName);
                            userName = newName;
                            rebuildDrawer(true);
                        }
                    }
                })
                .negativeText(R.string.drawer_change_public_name_cancel)
                .positiveText(R.string.drawer_change_public_name_save)
                .show();
    }

    private boolean onChangeNameClicked(View view, int position, IDrawerItem model) {
        showChangeNameDialog();
        return true;
    }

    private boolean onSignOutClicked(View view, int position, IDrawerItem model) {
        signOut();
        return true;
    }

private boolean onSignInClicked(View view, int position, IDrawerItem model) {
    signIn();
    return false;
}

/**
 * Opens the premium screen and logs the click under the label shown, which the credits row
 * triggers through onPremiumClicked.
 */
private void openPremium() {
    Intent i = new Intent(getApplicationContext(), PremiumActivity.class);
    startActivity(i);
    AnalyticsLogger.logClick(getApplicationContext(),"DrawerMenuShareButton");
}

/**
 * Order matters: the drawer closes, the repository signs out with no callback, the cached profile
 * is cleared, and the drawer is reset and rebuilt signed-out before the subclass hook runs.
 */
private void signOut() {
    drawer.closeDrawer();
    (new RankingRepository()).signOut(null);
    userName = null;
    userEmail = null;
    drawer.resetDrawerContent();
    rebuildDrawer(false);
    onSignedOut();
}

private void saveDisplayName(String newName) {
    UserService userService = new UserService();

    ResultCallback<String, String> callback = new ResultCallback<String, String>() {
        @Override
        public void onSuccess(String message) {

            Toast.makeText(BaseAuthActivity.this, R.string.drawer_change_public_name_success, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(String errorMessage) {
            // The error resource is a format string, and the service's error message is inserted
            // into it.
            String message = BaseAuthActivity.this.getString(R.string.drawer_change_public_name_error);
            Toast.makeText(BaseAuthActivity.this, String.format(message, errorMessage), Toast.LENGTH_LONG).show();
        }
    };

    userService.updateDisplayName(newName, callback);
}

/**
 * On RESULT_OK the current Firebase user is logged, recorded in analytics under "Ranking", handed
 * to the subclass, and the drawer is rebuilt signed-in; any other code goes to onSignInFailed with
 * the possibly null response.
 */
public void onAuthResult(SignInResult result) {
    IdpResponse response = result.getIdpResponse();
    if (result.getResultCode() == Activity.RESULT_OK) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Log.d(TAG, "User " + user.getDisplayName() + " signed in");
        AnalyticsLogger.logSignIn(getApplicationContext(),"Ranking");
        onSignInSucceeded(user);
        rebuildDrawer(true);
    } else {
        onSignInFailed(response);
    }
}
}
