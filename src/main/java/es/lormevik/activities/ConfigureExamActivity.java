/*
 * Screen for setting up an exam, built on the sign-in aware base activity with the drawer shown.
 * It places a ConfigureExamFragment that receives the intent extras as its arguments. It reports
 * failed sign-ins with a toast and recreates itself after a successful one so the whole screen is
 * built again.
 */
package es.lormevik.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseUser;
import com.mirmeapp.R;

import es.lormevik.fragments.ConfigureExamFragment;
import es.lormevik.util.ConfExam;

public class ConfigureExamActivity extends BaseAuthActivity {

	@Override
	public boolean shouldShowDrawer() {
		return true;
    }
    /**
     * A fresh ConfExam is created on every onCreate, including after recreate, so earlier settings
     * held in it are not kept.
     */
    public ConfExam examConfig;
    @Override
    public void onSignedOut() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        examConfig = new ConfExam();

        Fragment fragment = new ConfigureExamFragment();
        fragment.setArguments(getIntent().getExtras());
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, null).commit();
        }
    }

    @Override
    public void onSignInFailed(IdpResponse response) {
        // A null response is reported as a cancelled registration; otherwise the response text is
        // appended to the error message.
        if(response==null){
            Toast.makeText(this,getString(R.string.signup_register_process_cancelled),Toast.LENGTH_LONG).show();
        }else{
            String message=response.toString();
            Toast.makeText(this, getString(R.string.signup_register_process_finished_with_error)+ message,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSignInSucceeded(FirebaseUser user) {
        // Recreating runs onCreate and onResume again, which rebuilds the fragment and the drawer
        // for the signed-in user.
        recreate();
    }
}
