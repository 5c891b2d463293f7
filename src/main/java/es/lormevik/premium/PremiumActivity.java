/*
 * Hosts the premium screen: it places the premium fragment in the container, then wires it through
 * a controller to a new billing object and the checker from PremiumChecker.getInstance, and
 * releases billing when destroyed.
 */
package es.lormevik.premium;

import android.os.Bundle;

import com.mirmeapp.R;

import es.lormevik.activities.BaseActivity;

public class PremiumActivity extends BaseActivity {

    public PremiumBilling billing;

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PremiumFragment premiumFragment =
                (PremiumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // On recreation the fragment manager already holds the restored fragment, so adding only
        // when none is found avoids stacking a second copy.
        if (premiumFragment == null) {
            // Create the fragment
            premiumFragment = PremiumFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, premiumFragment, null)
                    .commit();
        }

        billing = new PremiumBilling(this);
        PremiumChecker checker = PremiumChecker.getInstance(this);
        new PremiumController(premiumFragment, billing, checker);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(billing != null){
            billing.release();
        }
    }

}
