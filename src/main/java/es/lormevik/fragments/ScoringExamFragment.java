/*
 * Shows the score of one finished exam, read from the exam database. onCreate takes the ConfExam
 * from the arguments and builds the confetti icon. onViewCreated binds the views, loads the
 * ExamRecord by the exam's id, and lets the calling-activity code choose the extra work:
 * end-of-exam handling, rate computation, an interstitial ad and confetti. It then wires the two
 * buttons and fills every text view. computeRates writes questionsPerHour and timePerQuestion, and
 * showResults reads them. When computeRates is skipped, both show their default of 0.
 */
package es.lormevik.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirmeapp.R;

import es.lormevik.activities.Question_activity;
import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.util.ConfExam;
import es.lormevik.util.admanager.CustomAd;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.xml.KonfettiView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import unnamed.TooltipHelper;
import unnamed.CustomAdManager;
import unnamed.BaseFragment;
import unnamed.ExamRecord;
import unnamed.ExamEndHandler;
import unnamed.ScoringTracker;
import unnamed.ExamDbManager;
import unnamed.NetworkUtils;
import unnamed.AnalyticsLogger;

/**
 * A fragment showing the scoring of an exam after its completition
 *
 */
public class ScoringExamFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onViewCreated through the generated binder; each id must exist
     * in fragment_scoring_exam or binding fails.
     */
    @Bind(R.id.scoring_txtVw_rights_value)   TextView rightsTxtVw;
    @Bind(R.id.scoring_txtVw_wrongs_value)   TextView wrongsTxtVw;
    @Bind(R.id.scoring_txtVw_blank_value)   TextView blanksTxtVw;
    @Bind(R.id.scoring_txtVw_nets_value)   TextView netsTxtVw;
    @Bind(R.id.scoring_txtVw_duration_value)   TextView durationTxtVw;
    @Bind(R.id.scoring_txtVw_net_equiv_value)   TextView netEquivTxtVw;
    @Bind(R.id.scoring_txtVw_questions_per_hour_value)   TextView questionsHourTxtVw;
    @Bind(R.id.scoring_txtVw_time_per_question_value)   TextView timeQuestionTxtVw;

    /**
     * Layouts used as buttons; the review one may be removed from its parent in onViewCreated.
     */
    @Bind(R.id.fragment_scoring_button_review_exam)   LinearLayout bReviewExam;
    @Bind(R.id.fragment_scoring_button_close_results)   LinearLayout bCloseResults;

    /**
     * Loaded in onViewCreated from the database by exam id; computeRates and showResults both read
     * from it.
     */
    public ExamRecord result;

    /**
     * Written only by computeRates; they stay 0 when onViewCreated takes the code 0 path or an
     * unlisted code.
     */
    public int questionsPerHour;
    public float timePerQuestion;

    /**
     * Read from the "ConfExam" argument in onCreate; onViewCreated dereferences it, so the
     * argument must be present.
     */
    public ConfExam exam;

    /**
     * Created in onCreate; launchConfetti puts it in the shape list, so it must be set before that call.
     */
    public Shape.DrawableShape confettiIcon = null;

    public ScoringExamFragment() {

    }

    /**
     * The callingActivity code decides what onViewCreated does: 1001 runs end-of-exam handling,
     * rates, the ad and confetti; 1002 computes rates only; 0 shows stored values only.
     */
    public static ScoringExamFragment newInstance(ConfExam exam, int callingActivity) {
        ScoringExamFragment fragment = new ScoringExamFragment();
        Bundle args = new Bundle();
        args.putParcelable("ConfExam", exam);
        args.putInt("calling-activity", callingActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstancesState) {
        super.onViewCreated(v, savedInstancesState);
        // Binding comes first because every later step in this method touches a bound field.
        ButterKnife.bind(this, v);

        ExamDbManager dbExamManager = new ExamDbManager();
        // Needs exam, read from the arguments in onCreate.
        result = dbExamManager.getResult(exam.getId());

        // check entry-point activity
        int callingActivity = getArguments().getInt("calling-activity", 0);

        // Any code other than 1001 or 1002 matches no case here and behaves like 0.
        switch (callingActivity) {
            case 0: // started by db
                break;

            case 1001 : // activity answer question enter here when ends a exam
                // The end handler, the ad and the confetti are reached only on this path, that is,
                // straight after answering an exam.
                ExamEndHandler.handle(getActivity(), exam);

                computeRates(result);

                // show interstitial
                showInterstitial();

                // show confetti view
                launchConfetti();

                break;

            case 1002 : // activity question_exam enter here when starts a exam
                // Rates are computed here too, so reopening an exam from the list shows the same
                // rate values as the end of the exam.
                computeRates(result);
                break;
        }

        // set listeners
        if (result.getType() != 4) {
            // Exams of type 4 get no review action; the else branch takes the button out of the
            // layout instead of leaving it without a listener.
            bReviewExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startReview();
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) bReviewExam.getParent();
            if (parent != null) {
                parent.removeView(bReviewExam);
            }
        }

        bCloseResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing delegates to the host's back handling rather than finishing the activity
                // directly.
                getHostActivity().onBackPressed();
            }
        });

        // Runs last so that questionsPerHour and timePerQuestion already hold whatever
        // computeRates set above.
        showResults(result);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_scoring_exam;
    }

    @Override
    public int getTitleResId() {
        return R.string.scoring_title;
    }

    /**
     * Both rates come from duration divided by length. For example, a duration of 600 over 20
     * questions gives 30 per question, so questionsPerHour is 3600 / 30 = 120, truncated to int.
     */
    public final void computeRates(ExamRecord scoring) {
        float examTime = scoring.getDuration();

        float perQuestion = examTime / scoring.getLength();

        // questions per hour
        questionsPerHour = (int) (3600 / perQuestion);
        // time per question
        timePerQuestion = scoring.getDuration() / scoring.getLength();
    }

    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros, rounding half up.
     * For example, 1.256 prints "1.26" and 3.0 prints "3".
     */
    public final void showResults(ExamRecord result) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        // scoring
        rightsTxtVw.setText(String.valueOf(result.getRights()));
        wrongsTxtVw.setText(String.valueOf(result.getWrongs()));
        blanksTxtVw.setText(String.valueOf(result.getBlanks()));
        netsTxtVw.setText(df.format(result.getNets()));
        durationTxtVw.setText(NetworkUtils.formatTime(result.getDuration()));

        // rates
        netEquivTxtVw.setText(df.format(result.getNetEquivalent()));
        questionsHourTxtVw.setText(String.valueOf(questionsPerHour));
        // timePerQuestion is truncated to whole units before formatting, so 12.9 is shown as 12.
        timeQuestionTxtVw.setText(NetworkUtils.formatTime((int) timePerQuestion));

    }

    /**
     * Reopens the questions screen with code 1003, the code that marks a review entry.
     */
    public final void startReview() {

        Intent i = new Intent(getActivity(), Question_activity.class);

        i.putExtra("ConfExam", exam);
        i.putExtra("calling-activity", 1003);

        startActivity(i);

        // EVENT REVIEW EXAM
        AnalyticsLogger.logExamReviewed(getContext(), exam);
    }

    /**
     * The scoring tracker is called before the null check, so it runs even when there is no ad 1
     * to show.
     */
    public final void showInterstitial() {
        CustomAd customAd = CustomAdManager.getInstance().getAd(1);

        ScoringTracker.track(getContext());

        if (customAd == null) {
            return;
        }

        final Intent i = new Intent(getActivity(), InterstitialActivity.class);

        i.putExtra("CustomAd", customAd);
        i.putExtra("calling-activity", 1003);

        startActivity(i);
    }

    /**
     * Opened from the toolbar's action_show_info item set up in onCreateOptionsMenu.
     */
    public final void showInfoDialog() {
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .customView(R.layout.dialog_scoring_info, true)
                .positiveText("Aceptar")
                .show();
    }

    /**
     * Two mirrored bursts start from the bottom-left corner, Relative(0, 1), and from the
     * bottom-right corner, Relative(1, 1). They share one emitter config of 100 particles over 300
     * ms. The view comes from getView(), so this may only run once the fragment's view exists, as
     * it does when called from onViewCreated.
     */
    public final void launchConfetti() {
        KonfettiView konfettiView = getView().findViewById(R.id.konfettiView);

        final int maxCount = 100;
        final EmitterConfig rate = new Emitter(300, TimeUnit.MILLISECONDS).max(maxCount);

        // draw 1 or many particle system, set multiple party
        konfettiView.start(
                new PartyFactory(rate)
                        .angle(-70)
                        .spread(30)  // emit an area of 30 degree
                        .shapes(Arrays.asList(Shape.Circle.INSTANCE, Shape.Square.INSTANCE, confettiIcon)) // show circle, square and custom icon
                        .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))   // show the colors
                        .setSpeed(85F)
                        .timeToLive(5000) // set the particle TTL
                        .position(new Position.Relative(0, 1))
                        .build(),
                new PartyFactory(rate)
                        .angle(250)
                        .spread(30)
                        .shapes(Arrays.asList(Shape.Circle.INSTANCE, Shape.Square.INSTANCE, confettiIcon)) // show circle, square and custom icon
                        .colors(Arrays.asList(0xfce18a, 0xff726d, 0xf4306d, 0xb48def))   // show the colors
                        .setSpeed(85F)
                        .timeToLive(5000) // set the particle TTL
                        .position(new Position.Relative(1, 1)) // a range area for emitting particles.
                        .build());

    }

    /**
     * The arguments and the confetti icon are set here, before onViewCreated and launchConfetti
     * use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exam = getArguments().getParcelable("ConfExam");
        }

        setHasOptionsMenu(true);

        TooltipHelper.showTooltip(getActivity(), TooltipHelper.Tooltip.FRAGMENT_SCORING_SCORING, 2000);
        TooltipHelper.showTooltip(getActivity(), TooltipHelper.Tooltip.FRAGMENT_SCORING_REVIEW_EXAM, 2000);

        // The app icon becomes the third confetti shape; launchConfetti reads confettiIcon, so it
        // must be built here first.
        Drawable emoticon = ContextCompat.getDrawable(getContext(), R.drawable.ic_icon_app);
        confettiIcon = new Shape.DrawableShape(emoticon, false);
    }

    /**
     * The menu is inflated into the host's toolbar rather than the given menu. The listener
     * handles only action_show_info and returns false for every other item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Toolbar mToolbar = getHostActivity().getToolbar();

        mToolbar.inflateMenu(R.menu.menu_toolbar_scoring_fragment);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_show_info:
                        showInfoDialog();
                        return true;
                }
                return false;
            }
        });

    }
}
