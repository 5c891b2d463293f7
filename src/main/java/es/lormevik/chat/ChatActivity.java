/*
 * Hosts the chat fragment and gives it a chat connector built from whether a user is currently
 * signed in. When the fragment asks for sign-in, the activity launches the sign-in flow through an
 * activity result launcher. A successful result logs an analytics event and recreates the
 * activity, so onCreate rebuilds the connector with the new sign-in state. Any other result is
 * only logged.
 */
package es.lormevik.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mirmeapp.R;

import es.lormevik.activities.BaseActivity;

import unnamed.AnalyticsLogger;
import unnamed.AuthManager;
import unnamed.ChatConnectorImpl;
import unnamed.SignInContract;
import unnamed.SignInIntentFactory;
import unnamed.SignInResult;

public class ChatActivity extends BaseActivity implements ChatFragment.SignInRequestListener {
    private static final String TAG = "ChatActivity";

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    public ActivityResultLauncher<Intent> signInLauncher =
        registerForActivityResult(
            new SignInContract(),
            this::onSignInResult
        );

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean shouldShowDrawer() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment itself. Looking
        // it up by container id first avoids adding a second copy on top of it.
        ChatFragment chatFragment = (ChatFragment) fragmentManager.findFragmentById(R.id.fragment_container);

        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance();
            fragmentManager.beginTransaction()
                .add(R.id.fragment_container, chatFragment)
                .commit();
        }

        // The connector is rebuilt on every create, including the one after recreate(), so this
        // flag always reflects the user signed in at that moment.
        boolean isLogin = AuthManager.getInstance().getAuth().getCurrentUser() != null;
        ChatConnectorImpl chatConnector = new ChatConnectorImpl(chatFragment, isLogin);
        chatFragment.setChatClient(chatConnector);
    }

    @Override
    public void onSignInRequested() {
        signInLauncher.launch(SignInIntentFactory.createSignInIntent());
    }

    public final void onSignInResult(SignInResult signInResult) {
        handleSignInResult(signInResult);
    }

    public void handleSignInResult(SignInResult result) {
        if (result.getResultCode().intValue() == RESULT_OK) {
            AnalyticsLogger.logRankingShown(getApplicationContext(), "Ranking");
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.getCurrentUser();
            // Falls back to a placeholder name when there is no current user, so the log line
            // never dereferences null.
            String displayName = user != null ? user.getDisplayName() : "unknown";
            Log.d(TAG, "User " + displayName + " signed in");
            // Recreating reruns onCreate, which reads the signed-in user again and hands the
            // fragment a new connector.
            recreate();
        } else {
            Log.d(TAG, "Sign in failed with code " + result.getResultCode());
        }
    }
}
