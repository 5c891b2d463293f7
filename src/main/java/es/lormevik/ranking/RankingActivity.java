/*
 * Hosts the ranking screen. It places one RankingFragment in the activity_main container and
 * builds a RankingPresenter for it with a new RankingRepository and the current login state. It
 * also handles the sign-in flow that the fragment starts. The fragment's login button reaches
 * onSignInRequested through RankingSignInListener, which launches the sign-in intent through
 * signInLauncher; the result comes back to processSignInResult. A successful sign-in recreates the
 * activity, so onCreate runs again and the presenter is rebuilt with the logged-in state.
 */
package es.lormevik.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mirmeapp.R;

import es.lormevik.activities.BaseActivity;

import unnamed.AnalyticsLogger;
import unnamed.AuthManager;
import unnamed.RankingPresenter;
import unnamed.RankingRepository;
import unnamed.SignInContract;
import unnamed.SignInIntentFactory;
import unnamed.SignInResult;

public class RankingActivity extends BaseActivity implements RankingFragment.RankingSignInListener {
    private static final String TAG = "RankingActivity";
    public ActivityResultLauncher<Intent> signInLauncher;

    /**
     * Registration happens in the constructor because activity result launchers must be registered
     * before the activity reaches the started state; registering later throws.
     */
    public RankingActivity() {
        this.signInLauncher = registerForActivityResult(
            new SignInContract(),
            result -> handleSignInResult(result)
        );
    }

    private void handleSignInResult(SignInResult result) {
        processSignInResult(result);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onSignInRequested() {
        Intent signInIntent = SignInIntentFactory.createSignInIntent();
        signInLauncher.launch(signInIntent);
    }

    public void processSignInResult(SignInResult result) {
        if (result.getResultCode() == RESULT_OK) {
            AnalyticsLogger.logEvent(getApplicationContext(), "Ranking");
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            Log.d(TAG, "User " + user.getDisplayName() + " signed in");
            // Recreating reruns onCreate, which reads the session again, so the fragment and
            // presenter are rebuilt for the signed-in user.
            recreate();
        } else {
            Log.d(TAG, "Sign in failed with code " + result.getResultCode());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        this.setContentView(R.layout.activity_main);
        
        RankingFragment fragment = (RankingFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = RankingFragment.newInstance();
            this.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment, null)
                .commit();
        }
        
        // The transaction above is only committed, not run, so the fragment's own onCreate, which
        // starts the presenter, runs after the presenter built here exists.
        boolean isLoggedIn = AuthManager.getInstance().getSession().getUser() != null;
        new RankingPresenter(
            fragment,
            new RankingRepository(),
            isLoggedIn
        );
    }
}
