/*
 * Shows one period's ranking inside a pager page: an animated list of entries, a card with the
 * user's name, rank and score, and a title built from the period. updateRanking receives the data.
 * It skips data equal to what is already shown and needs the views bound by onCreateView. It
 * derives the user's rank from the position of their entry in the list. Titles come from a
 * Calendar moved to the start of the week or month and formatted in Spanish.
 */
package es.lormevik.ranking;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirmeapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import unnamed.RankingAdapter;
import unnamed.RankingEntry;
import unnamed.RankingPeriod;

public class RankingListFragment extends Fragment {
    private static final String TAG = "RankingListFragment";

    @Bind(R.id.rv_ranking)
    RecyclerView rvRanking;
    @Bind(R.id.txtVw_userName)
    TextView txtVwUserName;
    @Bind(R.id.txtVw_userScoring)
    TextView txtVwUserScoring;
    @Bind(R.id.txtVw_userRanking)
    TextView txtVwUserRanking;
    @Bind(R.id.rankingCardView)
    CardView rankingCardView;
    @Bind(R.id.titleRanking)
    TextView titleRanking;

    public RankingAdapter adapter;
    /**
     * Kept from the last update that had a user; a later call with a null user leaves it
     * unchanged.
     */
    public int userRank;
    public RankingPeriod period;
    public List items;

    /**
     * A call with the same period and an equal list is ignored. This happens when retries deliver
     * data that is already shown. A call without the view is not stored, so it does not count as
     * shown.
     */
    public void updateRanking(List items, RankingEntry user, RankingPeriod period) {
        if (this.period == period && items.equals(this.items)) {
            return;
        }
        
        if (rankingCardView == null) return;

        this.period = period;
        this.items = items;

        rankingCardView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setItems(items);
        }

        if (user != null) {
            // userRank is the 1-based position of the user's entry, so index 4 gives rank 5. If
            // the user is not in the list, userRank is 0.
            this.userRank = 0;
            for (int i = 0; i < items.size(); i++) {
                if (((RankingEntry)items.get(i)).id.equals(user.id)) {
                    this.userRank = i + 1;
                    break;
                }
            }

            if (txtVwUserName != null) {
                txtVwUserName.setText(user.name);
            }
            if (txtVwUserRanking != null) {
                txtVwUserRanking.setText(String.format("%s.", userRank));
            }
            if (txtVwUserScoring != null) {
                txtVwUserScoring.setText(String.valueOf(user.score));
            }
            if (rvRanking != null) {
                // Scrolls so the user's row is shown; rank 5 scrolls to position 4.
                rvRanking.scrollToPosition(userRank - 1);
            }
        }

        if (adapter != null) {
            adapter.setItems(items);
        }

        if (titleRanking != null) {
            Calendar calendar = getPeriodCalendar(period);
            titleRanking.setText(getPeriodTitle(period, calendar));
        }
        // getAdapter() returns the ScaleInAnimationAdapter set in setupRecyclerView, not adapter
        // itself.
        Log.d(TAG, "Loaded ranking items: " + (rvRanking != null ? rvRanking.getAdapter().getItemCount() : 0));
    }

    public final Calendar getPeriodCalendar(RankingPeriod period) {
        // Starts from now in the default locale. Setting DAY_OF_WEEK to MONDAY lands on the Monday
        // of the current week as that locale's first weekday defines it.
        Calendar calendar = Calendar.getInstance();
        switch (period) {
            case WEEKLY:
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
            case MONTHLY:
                // MONTHLY moves to day 1 of the current month; GLOBAL leaves the date at now.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
        }
        return calendar;
    }

    public final String getPeriodTitle(RankingPeriod period, Calendar calendar) {
        if (period == null || calendar == null) {
            return getString(R.string.ranking_list_title);
        }

        switch (period) {
            case WEEKLY:
                return formatWeekTitle(calendar);
            case MONTHLY:
                return formatMonthTitle(calendar);
            case GLOBAL:
                return getString(R.string.ranking_global_title);
            default:
                return getString(R.string.ranking_list_title);
        }
    }

    public final String formatWeekTitle(Calendar calendar) {
        // The month name stays in lower case here, since, unlike formatMonthTitle, no
        // capitalisation is applied.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("d 'de' MMMM 'de' yyyy", new Locale("es", "ES"));
        return String.format("Semana del %s", sdf.format(calendar.getTime()));
    }

    public final String formatMonthTitle(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM 'de' yyyy", new Locale("es", "ES"));
        String monthYear = sdf.format(calendar.getTime());
        // Only the first character is upper-cased, because the Spanish month name starts in lower
        // case: "marzo de" becomes "Marzo de".
        return monthYear.substring(0, 1).toUpperCase() + monthYear.substring(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        ButterKnife.bind(this, view);
        // setupRecyclerView needs rvRanking, so it must follow bind.
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which updateRanking checks before touching them.
        ButterKnife.unbind(this);
    }

    public final void setupRecyclerView() {
        // adapter is created only here, so before onCreateView it is null and updateRanking skips
        // setItems.
        adapter = new RankingAdapter(new ArrayList());
        rvRanking.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setDuration(800);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        // setFirstOnly(false) replays the scale-in animation each time a row is bound, not only
        // the first time.
        animationAdapter.setFirstOnly(false);
        
        rvRanking.setAdapter(animationAdapter);
        rvRanking.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvRanking.setItemAnimator(new DefaultItemAnimator());
    }
}
