/*
 * Hosts the sign-up screen: it reuses or adds the form fragment in the container, reads an
 * optional integer destination from the launching intent, and builds the presenter around that
 * fragment.
 */
package es.lormevik.signup;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.mirmeapp.R;

import es.lormevik.activities.BaseActivity;

import unnamed.RankingRepository;
import unnamed.SignUpPresenterImpl;

public class SignUpActivity extends BaseActivity {
    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // After recreation the fragment manager has already restored the fragment, so only a
        // missing one is added; adding it again would stack a second copy in the same container.
        SignUpFragment signUpFragment = (SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (signUpFragment == null) {
            // Create the fragment
            signUpFragment = SignUpFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, signUpFragment, null).commit();
        }

        // Stays 0 when the intent has no extras; Bundle.getInt also yields 0 when the key is
        // absent.
        int destination = 0;
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            destination = extras.getInt("Destination");
        }

        // Create the presenter
        new SignUpPresenterImpl(signUpFragment, getApplicationContext(),new RankingRepository(), destination);
    }
}
