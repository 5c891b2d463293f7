/*
 * Tests of the ranking screen. RankingActivity hosts a RankingFragment in R.id.fragment_container,
 * and its ViewPager2 holds one RankingListFragment per period. Boards are Firestore collections
 * named by RankingPeriod.collectionPath(); they are seeded through Accounts.put with a totalScore
 * field and checked as page text through Accounts.shown. The tests cover the signed-out panel,
 * boards delivered before the views exist, period titles and the load-error dialog. They also
 * cover ExamEndHandler adding exam results to every board, and UserDataSync creating and
 * refreshing the profile document.
 */
package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.doc;
import static es.lormevik.accounts.Accounts.idle;
import static es.lormevik.accounts.Accounts.uid;
import static org.junit.Assert.*;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import es.lormevik.ranking.RankingActivity;
import es.lormevik.ranking.RankingFragment;
import es.lormevik.ranking.RankingListFragment;
import es.lormevik.models.ranking.RankingUser;
import es.lormevik.util.ConfExam;
import unnamed.ExamDbManager;
import unnamed.ExamEndHandler;
import unnamed.ExamRecord;
import unnamed.RankingEntry;
import unnamed.RankingPeriod;
import unnamed.RankingPresenterContract;
import unnamed.UserDataSync;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private ActivityController<RankingActivity> controller;

    private RankingFragment open() {
        controller = Robolectric.buildActivity(RankingActivity.class).setup();
        // Unlike idle(), this advances the main looper clock by one second, so delayed tasks also
        // run, not only those already due.
        settle();
        return fragment();
    }

    private RankingFragment fragment() {
        // Looked up on every call rather than kept, so tests see whichever fragment the container
        // holds after a sign-in or a replace.
        return (RankingFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static RankingListFragment page(RankingFragment f, int tab) {
        ((ViewPager2) f.getView().findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        settle();
        // Reads the page fragment straight from the fragment's pagerAdapter field.
        return f.pagerAdapter.getFragmentAt(tab);
    }

    @Test
    public void signedOutShowsThePanelWhoseButtonSignsIn() {
        // The account exists but is signed out, so the panel's button can later sign it in.
        String email = Accounts.account("Eva", 0);
        FirebaseAuth.getInstance().signOut();
        RankingFragment f = open();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layoutNotLoggedIn).getVisibility());
        f.getView().findViewById(R.id.btnInitLogin).performClick();
        // The panel button starts the sign-in screen, and signInThrough completes it with this
        // account.
        Accounts.signInThrough(controller.get(), email);
        settle();
        // After sign-in the fragment is fetched again; its tab layout must now be visible.
        assertEquals(View.VISIBLE, fragment().getView().findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void eachTabShowsItsBoardWithTheUsersCard() {
        String email = Accounts.account("Carla", 0);
        // Weekly board: Alba 3000, Carla 2000, Bea 1000. The global board has only Carla, with
        // 9000.
        String board = RankingPeriod.WEEKLY.collectionPath();
        Accounts.put(board, "w1", "Alba", "alba@correo.es", "totalScore", 3000);
        Accounts.put(board, uid(), "Carla", email, "totalScore", 2000);
        Accounts.put(board, "w2", "Bea", "bea@correo.es", "totalScore", 1000);
        Accounts.put(RankingPeriod.GLOBAL.collectionPath(), uid(), "Carla", email, "totalScore", 9000);
        RankingFragment f = open();
        RankingListFragment page = f.pagerAdapter.getFragmentAt(0);
        String week = Accounts.shown(page.getView());
        // Ranked by totalScore from high to low: Alba 1, Carla 2, Bea 3. The page text must begin
        // with the week title, show Carla's own card as "2." with 2000, and list rows as rank,
        // name and score.
        assertTrue(week, week.startsWith("Semana del ") && week.contains("|2.|Carla|2000|") && week.contains("|2|Carla|2000|3|Bea|1000|"));
        // The first list item must be the top scorer.
        assertEquals("Alba", ((RankingEntry) page.items.get(0)).name);
        // Tab 2 is the global board, where Carla alone is first with 9000 on both her card and her
        // row.
        assertTrue(Accounts.shown(page(f, 2).getView()).startsWith("Ranking global|1.|Carla|9000|1|Carla|9000|"));
    }

    @Test
    public void aBoardDeliveredBeforeTheViewsShowsOnceTheyExistAndANewBoardDropsTheOldRank() {
        String email = Accounts.account("Olga", 0);
        // Olga's entry is used both on the board and as the user's own entry.
        RankingEntry olga = new RankingEntry(new RankingUser("Olga", email, 50, 2));
        List<RankingEntry> board = Arrays.asList(new RankingEntry(new RankingUser("Ana", "ana@correo.es", 90, 1)), olga);
        open();
        // A fragment that is not yet attached. Its presenter does nothing, so only the board
        // handed in below can fill its pages.
        RankingFragment early = RankingFragment.newInstance();
        early.setPresenter(new RankingPresenterContract() {
            public void start() {
            }

            public void onPeriodChanged(RankingPeriod period) {
            }
        });
        // Delivered before the fragment has views. The test checks that the board is applied once
        // the fragment is attached.
        early.showRanking(RankingPeriod.WEEKLY, board, olga);
        RankingListFragment page = new RankingListFragment();
        // The same situation for a list page: it is updated before it has a view.
        page.updateRanking(board, olga, RankingPeriod.GLOBAL);
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, early).commitNow();
        settle();
        // After attaching and settling, the weekly page, tab 0, must hold the board delivered
        // early.
        assertEquals(board, early.pagerAdapter.getFragmentAt(0).items);

        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commitNow();
        // Updated again after attaching, so the card now shows Olga's place: second behind Ana.
        page.updateRanking(board, olga, RankingPeriod.GLOBAL);
        TextView rank = page.getView().findViewById(R.id.txtVw_userRanking);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rankingCardView).getVisibility());
        assertEquals("2.", rank.getText().toString());
        page.updateRanking(board.subList(0, 1), olga, RankingPeriod.MONTHLY);   // Olga is not on it
        // A board without the user must reset the rank text to "0." instead of keeping the old
        // "2.".
        assertEquals("0.", rank.getText().toString());
    }

    @Test
    public void periodTitles() {
        Accounts.account("Iker", 0);
        RankingListFragment page = open().pagerAdapter.getFragmentAt(0);
        // A Thursday. The weekly title must name the Monday three days before it.
        Calendar thursday = new GregorianCalendar(2026, Calendar.DECEMBER, 17);
        // Forces GregorianCalendar to compute its fields now, before the method under test reads
        // or changes them.
        thursday.getTimeInMillis();
        assertEquals("Semana del 14 de diciembre de 2026", page.getPeriodTitle(RankingPeriod.WEEKLY, thursday));
        assertEquals("Diciembre de 2026", page.getPeriodTitle(RankingPeriod.MONTHLY, thursday));
        // A null period falls back to the plain "Ranking" title.
        assertEquals("Ranking", page.getPeriodTitle(null, thursday));
    }

    @Test
    public void aFailedLoadShowsTheErrorDialog() {
        Accounts.account("Dani", 0);
        RankingFragment f = open();
        // Signing out after the screen opened makes the load of tab 1 fail without a session. The
        // dialog title is the error string, and its body is the failure's message.
        FirebaseAuth.getInstance().signOut();
        page(f, 1);
        assertEquals(f.getString(R.string.ranking_error_loading), Accounts.dialog().getTitleView().getText().toString());
        assertEquals("No hay sesión iniciada", Accounts.content());
    }

    private static void finishExam(int rights, int wrongs) {
        // A record whose question count is rights plus wrongs, marked finished with those counts.
        ExamRecord record = new ExamRecord(new Date(), rights + wrongs);
        record.setRights(rights);
        record.setWrongs(wrongs);
        record.setFinished(true);
        // Saved with no answers, so it gets an id that the ConfExam carries to ExamEndHandler.
        new ExamDbManager().saveExam(record, new ArrayList<>());
        ConfExam exam = new ConfExam();
        exam.setId(record.getId());
        ExamEndHandler.handle(RuntimeEnvironment.getApplication(), exam);
        // Drains the looper so the handler's board writes finish before the documents are read.
        idle();
    }

    @Test
    public void aFinishedExamAddsItsNetsToEachBoardOfTheUser() {
        Accounts.account("Sara", 0);
        finishExam(7, 3);
        finishExam(10, 0);
        for (RankingPeriod period : RankingPeriod.values()) {
            // Both exams, 7/3 and 10/0, must add up to one total of 16 on every RankingPeriod
            // board, with the display name copied from the profile.
            assertEquals(16L, (long) doc(period.collectionPath(), uid()).getLong("totalScore"));
            assertEquals("Sara", doc(period.collectionPath(), uid()).getString("displayName"));
        }
    }

    @Test
    public void theProfileDocumentIsMadeAtStartAndKeptOnSync() {
        // A user with no display name and no profile document.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("marta.sync@correo.es", "secreto1");
        new UserDataSync(RuntimeEnvironment.getApplication()).start();
        idle();
        // start() must create the profile with the email's part before "@" as the display name and
        // 0 credits.
        assertEquals("marta.sync|0", doc("users", uid()).getString("displayName") + "|" + doc("users", uid()).getLong("commentsCredits"));

        // Writes new values directly to the profile document. sync() must keep them rather than
        // restore the defaults start() wrote.
        Accounts.put("users", uid(), "Marta", "marta.sync@correo.es", "commentsCredits", 4);
        new UserDataSync(RuntimeEnvironment.getApplication()).sync();
        idle();
        assertEquals("Marta|4", doc("users", uid()).getString("displayName") + "|" + doc("users", uid()).getLong("commentsCredits"));
    }
}
