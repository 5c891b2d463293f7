/*
 * Shows ranking results in a three-tab pager, one RankingListFragment per tab, or a not-logged-in
 * panel when the session has no user. The presenter must be set through setPresenter before
 * onCreate, where it is started; it then calls showRanking, showProgress, showError or
 * onNotLoggedIn. Results that arrive before onViewCreated has built the pager are held in the
 * pending fields and drawn once it exists. Drawing is posted through a Handler and retried every
 * 100 ms while the current page has no view. Selecting a tab maps its position to a RankingPeriod
 * and tells the presenter.
 */
package es.lormevik.ranking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mirmeapp.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthManager;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.RankingAdapter;
import unnamed.RankingEntry;
import unnamed.RankingPeriod;
import unnamed.RankingPresenterContract;
import unnamed.RankingView;

/**
 * Shows the weekly, monthly and global ranking tabs, or the not-logged-in panel when there is no
 * session. The login button casts getActivity() to RankingSignInListener, so that cast must hold.
 */
public class RankingFragment extends BaseFragment implements RankingView {
    public ProgressDialog progressDialog;
    public RankingPresenterContract presenter;
    public RankingAdapter adapter;
    /**
     * Set only after setupViewPager; with no logged-in user it stays false, so every result stays
     * pending.
     */
    public boolean viewReady = false;
    public RankingPagerAdapter pagerAdapter;
    public RankingPeriod pendingPeriod;
    /**
     * A non-null pendingRanking is what onViewCreated checks to replay a stored result; period and
     * user are stored with it.
     */
    public List pendingRanking;
    public RankingEntry pendingUser;

    @Bind(R.id.layoutNotLoggedIn)
    LinearLayout layoutNotLoggedIn;
    @Bind(R.id.btnInitLogin)
    LinearLayout btnInitLogin;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager2 viewPager;

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public void showRanking(RankingPeriod period, List items, RankingEntry user) {
        // Until onViewCreated has built the pager, results are only stored; it draws them then.
        if (!viewReady) {
            pendingPeriod = period;
            pendingRanking = items;
            pendingUser = user;
            return;
        }
        
        // The draw runs on a later message of this thread's looper, not inside the presenter's
        // call.
        new Handler().post(() -> showRankingWhenReady(period, items, user));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound only here, so layoutNotLoggedIn and the other bound fields are null
        // before onViewCreated.
        ButterKnife.bind(this, getView());
        
        btnInitLogin.setOnClickListener(v ->
            ((RankingSignInListener) getActivity()).onSignInRequested()
        );

        // With no user the pager is never set up and viewReady stays false.
        boolean isLoggedIn = AuthManager.getInstance().getSession().getUser() != null;
        if (!isLoggedIn) {
            onNotLoggedIn();
            return;
        }

        setupViewPager();
        viewReady = true;
        if (pendingRanking != null) {
            showRanking(pendingPeriod, pendingRanking, pendingUser);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void showProgress(boolean show) {
        // One dialog is made lazily and reused; a first call with false creates it only to dismiss
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Cargando");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        Logger.log("Error cargando el ranking: " + message, "error");

        // Each call builds and shows a new dialog, so repeated errors show several dialogs.
        new MaterialDialog.Builder(getContext())
            .theme(Theme.LIGHT)
            .title(R.string.ranking_error_loading)
            .content(message)
            .positiveText("Ok")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    @Override
    public void onNotLoggedIn() {
        new Handler().post(() -> showNotLoggedIn());
    }

    public final void showNotLoggedIn() {
        layoutNotLoggedIn.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    public final void retryShowRanking(RankingPeriod period, List items, RankingEntry user) {
        showRanking(period, items, user);
    }

    public final void showRankingWhenReady(RankingPeriod period, List items, RankingEntry user) {
        // getFragmentAt is null until the pager has called createFragment for that position, so
        // the null case also retries.
        RankingListFragment currentFragment = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
        if (currentFragment != null && currentFragment.getView() != null) {
            currentFragment.updateRanking(items, user, period);
        } else {
            // the page's view is not created yet, try again shortly
            new Handler().postDelayed(() -> retryShowRanking(period, items, user), 100);
        }
    }

    public void setPresenter(RankingPresenterContract presenter) {
        this.presenter = presenter;
    }

    public final void setupViewPager() {
        // The adapter is tied to the host activity, so its pages live in the activity's fragment
        // manager and lifecycle.
        pagerAdapter = new RankingPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            configureTab(tab, position);
        }).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Tab positions map to RankingPeriod by ordinal: position 1 gives values()[1]. The
                // enum order must match the titles in configureTab and have at least three
                // constants.
                RankingPeriod period = RankingPeriod.values()[position];
                presenter.onPeriodChanged(period);
            }
        });
    }

    /**
     * Positions outside 0 to 2 leave the tab text unset; the pager has only three pages.
     */
    public static void configureTab(TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText("Semanal");
                break;
            case 1:
                tab.setText("Mensual");
                break;
            case 2:
                tab.setText("Global");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RankingAdapter(new ArrayList());
        // presenter must already be set here; results that come before the view exists go to the
        // pending fields.
        presenter.start();
    }

    public class RankingPagerAdapter extends FragmentStateAdapter {
        /**
         * Pages are cached by position so getFragmentAt can return the instance the pager shows;
         * entries stay null until createFragment runs for that position.
         */
        public RankingListFragment[] fragments = new RankingListFragment[3];

        public RankingPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            if (fragments[position] == null) {
                fragments[position] = new RankingListFragment();
            }
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        public RankingListFragment getFragmentAt(int position) {
            return fragments[position];
        }
    }

    public interface RankingSignInListener {
        void onSignInRequested();
    }
}
