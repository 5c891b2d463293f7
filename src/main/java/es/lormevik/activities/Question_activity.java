package es.lormevik.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseUser;
import com.mirmeapp.R;

import es.lormevik.fragments.QuestionsListFragment;

import java.util.ArrayList;

import unnamed.AdsController;
import unnamed.AdsListener;
import unnamed.AdsManager;
import unnamed.AnalyticsLogger;
import unnamed.QuestionFragment;
import unnamed.QuestionListData;
import unnamed.RatingManager;
import unnamed.TooltipHelper;

/**
 * This questions activity works with responsive layout. This is, it has a single pane for the
 * questions, or two panes (one side for the questions and the other to list them as a whole)
 * when the layout provides a container for the questions list.
 */
public class Question_activity extends BaseAuthActivity
        implements QuestionsListFragment.OnQuestionSelectedListener, AdsListener {
    /**
     * Set once in onCreate from whether the layout has the list container; every list operation
     * below branches on it.
     */
    public boolean dualPane;
    public boolean enabled = true;
    public QuestionsListFragment questionsListFragment;
    public int counter = 0;
    /**
     * Zero-based index of the shown question; the title adds one, so index 4 is shown as question
     * 5.
     */
    public int currentQuestion = 0;
    public AdsController adsController;
    public RatingManager ratingManager;
    public Handler handler = new Handler();
    public boolean paused = false;

    @Override
    public boolean shouldShowDrawer() {
        return true;
    }

    /**
     * Keeps the title and the list highlight in step with the position shown by the question
     * fragment.
     */
    public void setCurrentQuestion(int pos) {
        currentQuestion = pos;
        updateTitle("question_fragment_tag");

        // The list fragment exists only after showQuestionsList has run; before that only the
        // title changes.
        if (questionsListFragment != null) {
            questionsListFragment.highlightQuestion(pos);
        }
    }

    /**
     * Creates the questions list fragment and adds it to the layout; in single-pane mode it starts hidden.
     */
    public void showQuestionsList() {
        FragmentManager fragment_manager = getSupportFragmentManager();
        // Precondition: the question fragment must already be added under this tag, or the field
        // access on the next line throws NullPointerException.
        QuestionFragment question_fragment = (QuestionFragment) fragment_manager.findFragmentByTag("question_fragment_tag");

        ArrayList questions = question_fragment.questions;
        QuestionListData question_list_data = question_fragment.getQuestionData();

        int examId = question_list_data.getExamId();

        // The current index is passed so the list opens with the shown question highlighted.
        questionsListFragment = QuestionsListFragment.newInstance(questions, currentQuestion, examId);

        FragmentTransaction fragment_transaction = getSupportFragmentManager().beginTransaction();

        if (dualPane) {
            fragment_transaction.add(R.id.fragment_questions_list_container, questionsListFragment,
                "question_list_fragment_tag").commit();
        } else {
            fragment_transaction.add(R.id.fragment_container, questionsListFragment,
                "question_list_fragment_tag").hide(questionsListFragment).commit();
        }
    }

    /**
     * Updates the title shown in the action bar according to the fragment being shown.
     *
     * @param state Tag of the fragment being shown; the list title is used for the questions list
     */
    public void updateTitle(String state) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;

        // Any tag other than the list tag gets the question-number title.
        if (state == "question_list_fragment_tag") {
            actionBar.setTitle(getString(R.string.questions_list_title));
        } else {
            actionBar.setTitle(String.format(getString(R.string.question_number),
                (currentQuestion + 1)));   // currentQuestion counts from 0
        }
    }

    /**
     * Besides the pane check, this returns early until showQuestionsList has created the list
     * fragment.
     */
    public void toggleQuestionsList() {
        // Toggle the questions list only when in single-pane mode.
        if (questionsListFragment == null || dualPane)
            return;

        // The same pair is given for the normal and back-stack animations; this transaction is
        // never added to the back stack.
        FragmentTransaction fragment_transaction = getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down, R.anim.bottom_up, R.anim.bottom_down);

        // Show/Hide based on its current state
        if (questionsListFragment.isVisible()) {
            fragment_transaction.hide(questionsListFragment).commit();
            // The title follows visibility, so hiding the list restores the question number.
            updateTitle("question_fragment_tag");
        } else {
            fragment_transaction.show(questionsListFragment).commit();
            updateTitle("question_list_fragment_tag");
        }
    }

    @Override
    public void onAdRequested() {
        // Each ad outcome drives the controller's next step: completion shows, shown preloads,
        // failure and dismissal reload, and clicks do nothing.
        AdsManager.getInstance().show(this, 0, new AdsListener.Callback() {
            @Override
            public void onAdCompleted() {
                adsController.showAd();
            }
            @Override
            public void onAdFailed() {
                adsController.loadAd();
            }
            @Override
            public void onAdShown() {
                adsController.preloadAd();
            }
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdDismissed() {
                adsController.loadAd();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before any fragment is created; if the library is missing this throws
        // UnsatisfiedLinkError and the activity does not start. Loading it again in the same
        // process has no effect.
        System.loadLibrary("sqlcipher");

        setContentView(R.layout.activity_question);

        // Check whether the activity is using the layout version with
        // the questions list container. If so, both panes are shown
        if (findViewById(R.id.fragment_questions_list_container) != null) {
            dualPane = true;
        } else {
            dualPane = false;
            // Only the single-pane layout drops the action bar shadow.
            getSupportActionBar().setElevation(0);
        }

        Intent intent = getIntent();
        // Extras may be null; they are handed to the fragment unchanged.
        Bundle arguments = intent.getExtras();

        // Only add the fragment when not restoring from a previous state,
        // or we could end up with overlapping fragments.
        if (savedInstanceState == null) {
            // Create a new Fragment to be placed in the activity layout
            QuestionFragment question_fragment = new QuestionFragment();

            // In case this activity was started with special instructions from an Intent, pass the Intent's extras to the
            //  fragment as arguments
            question_fragment.setArguments(arguments);

            // Add the fragment to the 'fragment_container' FrameLayout
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, question_fragment, "question_fragment_tag").commit();
        }

        // Register the actions of this screen
        TooltipHelper.showTooltip(this, TooltipHelper.Tooltip.ACTION_NEXT_QUESTION, 500);
        TooltipHelper.showTooltip(this, TooltipHelper.Tooltip.ACTION_SHOW_ANSWER, 500);
        TooltipHelper.showTooltip(this, TooltipHelper.Tooltip.ACTION_LIST_QUESTIONS, 500);
        TooltipHelper.showTooltip(this, TooltipHelper.Tooltip.ACTION_OTHER_OPTIONS, 500);

        // Initialize ads
        adsController = AdsController.getInstance();
        adsController.init(this);
        
        // Initialize Rating Manager
        ratingManager = new RatingManager(this);
        ratingManager.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with init in onCreate, and runs on every destroy, including configuration changes.
        adsController.release();
    }
    

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar_question_activity, menu);

        // We disable this menu item in dual-pane mode because the questions list is always shown
        if (dualPane) {
            MenuItem item = menu.findItem(R.id.action_show_questions_list);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public void onSignInSucceeded(FirebaseUser user) {
        // No-op
    }

    @Override
    public void onSignInFailed(IdpResponse response) {
        // No-op
    }

    @Override
    public void onSignedOut() {
        // No-op
    }

    /**
     * Menu items clicks are reported to this activity instead of to its fragments because the activity
     * owns the questions list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_show_questions_list) {
            toggleQuestionsList();
            // Logged on every tap, including taps that hide the list.
            AnalyticsLogger.logQuestionsListOpened(getApplicationContext());

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This is the callback invoked by the QuestionsListFragment fragment when the user
     * selects a question from the list. It allows the activity (or layout in this case)
     * to respond to clicks on questions.
     */
    @Override
    public void onQuestionSelected(int position) {
        // Must be set before toggleQuestionsList, because hiding the list updates the title from
        // currentQuestion.
        currentQuestion = position;

        toggleQuestionsList();

        // Display the question selected from the layout; we can do this directly because the user
        //  came from the other fragment
        QuestionFragment question_fragment = (QuestionFragment) getSupportFragmentManager().findFragmentByTag("question_fragment_tag");

        // If no question fragment is found, only the index and the list change.
        if (question_fragment != null) {
            question_fragment.setCurrentQuestion(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // If questions list is shown, this will hide it instead of finishing the activity
                if (questionsListFragment != null && questionsListFragment.isVisible() && !dualPane) {
                    Question_activity.this.toggleQuestionsList();

                    return true;
                }
            }
        }
        // Other keys, and back while the list is hidden, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 must match the request code used where notification permission is requested. An
        // empty result, as after an interrupted request, counts as denied.
        if (requestCode == 100) { // Notification permission request
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied
                Toast.makeText(this, R.string.notification_permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }
}
