/*
 * Launch screen that starts the app's background services and hosts MainFragment, with the drawer
 * turned off. onCreate starts an InitTask, and when that task reports completion through
 * onTaskCompleted a custom interstitial ad may be shown. It connects billing, and once billing is
 * connected checkAppVersion compares the installed version code with values saved in preferences
 * and may show an update dialog. It also configures remote config, refreshes the installation
 * token, initialises ads on a background thread, sets up the help prompt and starts user data
 * sync. An auth listener, removed in onDestroy, runs a sync whenever a user is signed in.
 * onOptionsItemSelected maps debug menu items to test actions for premium, dummy users and
 * database population.
 */
package es.lormevik.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mirmeapp.R;

import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.premium.PremiumChecker;
import es.lormevik.util.admanager.CustomAd;

import java.util.concurrent.TimeUnit;

import unnamed.ExamStatusesTask;
import unnamed.MainFragment;
import unnamed.CustomAdManager;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.HelpDialogPrompt;
import unnamed.NotificationRegistrar;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.TaskCompletionListener;
import unnamed.PreferenceHelper;
import unnamed.RankingRepository;
import unnamed.InitTask;
import unnamed.NetworkUtils;
import unnamed.AuthManager;
import unnamed.UserDataSync;
import unnamed.DatabasePopulator;
import es.lormevik.premium.PremiumBilling;

/**
 * Being a TaskCompletionListener lets the tasks that are given this activity call back into
 * onTaskCompleted.
 */
public class Main_activity extends BaseAuthActivity implements TaskCompletionListener {

    @Override
    public boolean shouldShowDrawer() {
        return false;
    }

	public PremiumBilling billingManager;
	public static ProgressDialog loadingDialog;
	public static int pendingAdCount;
	public static boolean startupDone;
	/**
	 * Holds the dialog built by checkAppVersion; it stays null unless a newer server version was
	 * found.
	 */
	public MaterialDialog updateDialog=null;
	/**
	 * Kept in a field so onDestroy can remove the same listener instance it registered.
	 */
	public FirebaseAuth.AuthStateListener authStateListener;
    /**
     * The three auth hooks are empty; on this screen a sign-in change only rebuilds the base
     * drawer.
     */
    @Override
    public void onSignedOut() {
    }

    @Override
    public void onSignInFailed(IdpResponse response) {

    }

    @Override
    public void onSignInSucceeded(FirebaseUser user) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // This activity serves as both context and completion listener, and completion leads to
        // showInterstitialAd.
        new InitTask(this, this).execute();

        if (savedInstanceState == null) {
            // Adds MainFragment only on first creation, because after recreation the fragment
            // manager restores it.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MainFragment(), null).commit();
        }

        NotificationRegistrar.register(this);

		// Billing is created before observeBilling connects to it, and the version check waits for
		// that connection.
		billingManager=new PremiumBilling(this);
        observeBilling();

		FirebaseRemoteConfig firebaseRemoteConfig= AuthManager.getInstance().getRemoteConfig();
		// Remote values are fetched at most once an hour (3600 s), and the XML defaults apply
		// until a fetch succeeds.
		firebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build());
		firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Forces a token refresh; the result is only logged and not stored.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    Log.d("Installations", "Installation auth token received");
                }
            }
        });

        initAds();
		HelpDialogPrompt helpDialogPrompt=new HelpDialogPrompt(this);
		helpDialogPrompt.initialize();
		helpDialogPrompt.showIfNeeded();
		// 24 hours is 86,400,000 ms.
		helpDialogPrompt.setInterval(TimeUnit.HOURS.toMillis(24));
        // Syncs once at launch, apart from the auth listener below, which also syncs on each
        // signed-in auth event.
        new UserDataSync(this).start();

        // Firebase calls this listener once on registration and again on every auth change, until
        // onDestroy removes it. Each call with a signed-in user starts a sync.
        AuthManager.getInstance().getAuth().addAuthStateListener(authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if(firebaseAuth.getCurrentUser()!=null){
                    // Uses the application context, not the activity.
                    new UserDataSync(getApplicationContext()).sync();
                }
            }
        });
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each debug id runs one test action; the method returns false even when it handled an
        // item.
        switch (item.getItemId()) {
            case R.id.action_menu_debug_consume_purchased_item:
                consumePurchasedItem();
                break;
            case R.id.action_menu_debug_toggle_premium:
                toggleDebugPremium();
                break;
            case R.id.action_menu_debug_create_dummy_authenticated_user:
                createDummyUser();
                break;
            case R.id.action_menu_debug_show_authenticated_user:
                showAuthenticatedUser();
                break;
            case R.id.action_menu_debug_log_out_authenticated_user:
                logOutUser();
                break;
            case R.id.action_menu_debug_populate_database:
                populateDatabase();
                break;
            case R.id.action_menu_debug_populate_database_with_questions:
                populateDatabaseWithQuestions();
                break;
            case R.id.action_menu_debug_test_feature:
                testFeature();
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes this activity as both the context and the registered object to unregister on
        // pause.
        NetworkUtils.unregister(this,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so it stops firing after this activity is
        // destroyed.
        AuthManager.getInstance().getAuth().removeAuthStateListener(authStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base onResume, which starts the drawer rebuild, and marks the home entry
        // as selected.
        drawer.setSelection(DRAWER_HOME_ID);
    }

    @Override
	public void onTaskCompleted() {
        showInterstitialAd();
	}

    /**
     * MobileAds.initialize runs on a new plain thread, and the completion callback does nothing.
     */
    public void initAds(){
        (new Thread(new Runnable() {
            public void run(){
                MobileAds.initialize(Main_activity.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {
                    }});
            }})).start();
    }

    /**
     * Flips the stored debug flag and reports the new state: a flag that was true becomes false
     * and the "no longer forced" message is shown.
     */
    public void toggleDebugPremium(){
        PremiumChecker premiumChecker=PremiumChecker.getInstance(this);
        boolean actual=premiumChecker.isDebugPremiumForced();
        premiumChecker.setDebugPremiumForced(!actual);
        if(actual){
            Toast.makeText(this,"You are no longer forced premium but can be premium by real purchases",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"You are premium by forcing in debug mode",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connection errors are ignored, so no update check happens unless billing connects.
     */
    private void observeBilling() {
        billingManager.connect(new PremiumBilling.Listener() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onConnected() {
                Main_activity.this.checkAppVersion();
            }
        });
    }

	private void showInterstitialAd() {
		// Asks the ad manager for slot 3; a null result means no ad is shown.
		CustomAd customAd = CustomAdManager.getInstance().getAd(3);
        if(customAd ==null){
            return;
        }
        // The key joins a prefix and the ad id, so an ad with id 7 is skipped when
        // "Dont_show_ad_7" is true.
        if(!PreferenceHelper.getDefaultPreferences(this).getBoolean("Dont_show_ad_"+customAd.id,false)){
            Intent load=new Intent(this, InterstitialActivity.class);
            load.putExtra("CustomAd",customAd);
            load.putExtra("calling-activity",1004);
            startActivity(load);
        }
	}

	private void consumePurchasedItem() {
	}

	private void testFeature() {
	}

	/**
	 * Signs out first so the account created next becomes the current user; Firebase signs in a
	 * newly created account when creation succeeds.
	 */
	private void createDummyUser() {
        logOutUser();

        // Create a dummy authenticated user with email and password from Firebase
        FirebaseAuth firebaseAuth=AuthManager.getInstance().getAuth();
        firebaseAuth.createUserWithEmailAndPassword("dummy.user@mail.example", "DUMMY_PASSWORD")
                .addOnCompleteListener((task)->onDummyUserCreated(firebaseAuth,task));
    }

    private void checkAppVersion(){
        SharedPreferences preferences=PreferenceHelper.getDefaultPreferences(this);
        // 1000 is used only if the package lookup fails.
        int actualVersion=1000;
        try {
            actualVersion=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both values default to 0, so while they are missing a positive installed version code
        // never triggers the dialog.
        int serverVersion=preferences.getInt("app_last_version_code",0);
        int mandatoryVersion=preferences.getInt("app_last_mandatory_version_code",0);
			Log.d("Main","Server version: "+serverVersion+" Actual version: "+actualVersion);
			// Example: server 42, installed 40, mandatory 41 gives the mandatory dialog; with
			// mandatory 39 the dialog can be dismissed.
			if(serverVersion>actualVersion){
				updateDialog=buildUpdateDialog(mandatoryVersion,actualVersion).build();
				updateDialog.show();
			}
    }

    /**
     * Builds an update prompt whose positive button opens the store page and whose negative button
     * dismisses it.
     */
    private MaterialDialog.Builder buildUpdateDialog(int mandatoryVersion, int actualVersion) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.update_available_title)
                    .content(R.string.update_available_message);
            builder.positiveText(R.string.update_available_positive_button)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mirmeapp");
                                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                Main_activity.this.startActivity(myAppLinkToMarket);
                                // Dismissal happens only after startActivity succeeds; if no app
                                // can open the link, the exception is caught and the dialog stays.
                                dialog.dismiss();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    })
                    .negativeText(R.string.update_available_negative_button)
                    .onNegative((dialog, action) -> dialog.dismiss());

            // A mandatory update cannot be dismissed
            if (mandatoryVersion > actualVersion) {
                // Not cancelable, the content switched to the mandatory text and no negative
                // button, so the store button is the only way out.
                builder.cancelable(false);
                builder.content(R.string.update_available_message_mandatory);
                builder.negativeText(null);
            }

            return builder;
        }

    /**
     * On success the new current user gets a fixed display name; the profile update's result is
     * not observed.
     */
    private void onDummyUserCreated(FirebaseAuth firebaseAuth, Task<AuthResult> task) {
        if (task.isSuccessful()) {
            // The dummy user was created successfully
            FirebaseUser user = firebaseAuth.getCurrentUser();
            Toast.makeText(this, "Dummy user created", Toast.LENGTH_LONG).show();
            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                    .setDisplayName("DummyName UserName")
                    .build();
            user.updateProfile(profileUpdates);
        } else {
            Toast.makeText(this, "Error creating dummy user", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Signs out with no callback, so the toast appears before sign-out has finished.
     */
    private void logOutUser() {

        (new RankingRepository()).signOut(null);
        Toast.makeText(this, "User logged out", Toast.LENGTH_LONG).show();
    }

    private void populateDatabase() {
        DatabasePopulator.populate();
    }
    private void populateDatabaseWithQuestions() {
        DatabasePopulator.populateQuestions(this);
    }

    private void loadSavedData(){
        ExamStatusesTask examStatusesTask=new ExamStatusesTask(this,this);
        examStatusesTask.execute();

    }



	/**
	 * Shows the user only when both the display name and the email are non-null; any missing field
	 * gives the fallback message.
	 */
	private void showAuthenticatedUser() {
        FirebaseAuth firebaseAuth=AuthManager.getInstance().getAuth();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null && user.getDisplayName()!=null && user.getEmail()!=null) {
            // The user is authenticated, show a toast with the user's DisplayName and Email
            Toast.makeText(this, "DisplayName: " + user.getDisplayName() + " || Email: " + user.getEmail(), Toast.LENGTH_LONG).show();
        } else {
            // The user is not authenticated or some fields are null.
            Toast.makeText(this, "No user authenticated or some fields are null", Toast.LENGTH_LONG).show();
        }
    }



}
