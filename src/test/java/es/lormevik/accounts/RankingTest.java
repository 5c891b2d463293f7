package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.dialog;
import static es.lormevik.accounts.Accounts.entry;
import static es.lormevik.accounts.Accounts.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.auth.FirebaseAuth;
import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import es.lormevik.models.ranking.RankingUser;
import es.lormevik.ranking.RankingActivity;
import es.lormevik.ranking.RankingFragment;
import es.lormevik.ranking.RankingListFragment;
import unnamed.RankingEntry;
import unnamed.RankingPeriod;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private ActivityController<RankingActivity> controller;

    private RankingFragment open() {
        controller = Robolectric.buildActivity(RankingActivity.class).setup();
        settle();
        return fragment();
    }

    private RankingFragment fragment() {
        return (RankingFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(RankingListFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static void showTab(RankingFragment f, int position) {
        ((ViewPager2) f.getView().findViewById(R.id.viewPager)).setCurrentItem(position, false);
        settle();
    }

    @Test
    public void signedOutShowsThePanelWhoseButtonSignsIn() {
        String email = Accounts.account("Eva", 0);
        FirebaseAuth.getInstance().signOut();
        RankingFragment f = open();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layoutNotLoggedIn).getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.tabLayout).getVisibility());

        f.getView().findViewById(R.id.btnInitLogin).performClick();
        Accounts.signInThrough(controller.get(), email, "secreto1");
        settle();
        assertEquals(View.GONE, fragment().getView().findViewById(R.id.layoutNotLoggedIn).getVisibility());
        assertEquals(View.VISIBLE, fragment().getView().findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void eachTabShowsItsBoardWithTheUsersCard() {
        String email = Accounts.account("Carla", 0);
        entry(RankingPeriod.WEEKLY, "w1", "Alba", "alba@correo.es", 30);
        entry(RankingPeriod.WEEKLY, uid(), "Carla", email, 20);
        entry(RankingPeriod.WEEKLY, "w2", "Bea", "bea@correo.es", 10);
        entry(RankingPeriod.GLOBAL, uid(), "Carla", email, 900);
        RankingFragment f = open();

        RankingListFragment week = f.pagerAdapter.getFragmentAt(0);
        assertEquals(3, week.adapter.getItemCount());
        assertEquals("2.", text(week, R.id.txtVw_userRanking));
        assertEquals("Carla", text(week, R.id.txtVw_userName));
        assertEquals("20", text(week, R.id.txtVw_userScoring));
        assertTrue(text(week, R.id.titleRanking).startsWith("Semana del "));

        showTab(f, 2);
        RankingListFragment global = f.pagerAdapter.getFragmentAt(2);
        assertEquals(RankingPeriod.GLOBAL, global.period);
        assertEquals("1.", text(global, R.id.txtVw_userRanking));
        assertEquals("900", text(global, R.id.txtVw_userScoring));
        assertEquals("Ranking global", text(global, R.id.titleRanking));
    }

    @Test
    public void aFailedLoadShowsTheErrorDialog() {
        Accounts.account("Dani", 0);
        RankingFragment f = open();
        FirebaseAuth.getInstance().signOut();
        showTab(f, 1);
        assertEquals(f.getString(R.string.ranking_error_loading), dialog().getTitleView().getText().toString());
        assertEquals("No hay sesión iniciada", dialog().getContentView().getText().toString());
    }

    @Test
    public void userPositionAndPeriodTitles() {
        Accounts.account("Iker", 0);
        RankingListFragment page = open().pagerAdapter.getFragmentAt(0);
        Calendar thursday = new GregorianCalendar(2026, Calendar.DECEMBER, 17);
        thursday.getTimeInMillis();
        assertEquals("Semana del 14 de diciembre de 2026", page.getPeriodTitle(RankingPeriod.WEEKLY, thursday));
        assertEquals("Diciembre de 2026", page.getPeriodTitle(RankingPeriod.MONTHLY, thursday));
        assertEquals("Ranking global", page.getPeriodTitle(RankingPeriod.GLOBAL, thursday));
        assertEquals("Ranking", page.getPeriodTitle(null, thursday));

        RankingEntry me = new RankingEntry(new RankingUser("Iker", "iker@correo.es", 5, 0));
        page.updateRanking(Arrays.asList(new RankingEntry(new RankingUser("A", "a@correo.es", 9, 1)),
                new RankingEntry(new RankingUser("B", "b@correo.es", 7, 2)), me), me, RankingPeriod.MONTHLY);
        assertEquals(3, page.userRank);
        assertEquals("3.", text(page, R.id.txtVw_userRanking));
    }
}
