/*
 * Screen where the user sets up an exam, picking a length, a mode and an exam kind. Length buttons
 * and mode switches write into one shared ConfExam held in exam, and the chosen settings are saved
 * to default preferences in onPause and restored in onResume. The official and subject buttons
 * hand that ConfExam to an ExamFragment through a back-stack transaction. The random button, and
 * the first-exam argument, run ExamLoadTask instead. That task stores questions as an ExamRecord,
 * opens Question_activity and finishes the host activity. Subject and random exams are gated by
 * premium or share status, and users without either see a share dialog instead.
 */
package es.lormevik.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirmeapp.R;

import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.activities.Main_activity;
import es.lormevik.activities.Question_activity;
import es.lormevik.premium.PremiumChecker;
import es.lormevik.util.ConfExam;

import java.util.Date;
import java.util.List;

import unnamed.AnalyticsLogger;
import unnamed.PreferenceHelper;
import unnamed.BaseFragment;
import unnamed.ExamFragment;
import unnamed.ExamRecord;
import unnamed.ExamDbManager;
import unnamed.QuestionRepository;
import unnamed.RankingRepository;
import unnamed.ShareDialog;

public class ConfigureExamFragment extends BaseFragment {
    private static final String TAG = "ConfigureExamFragment";

    @Bind(R.id.button_fes_make_exam_official)
    LinearLayout bMakeOfficialExam;
    @Bind(R.id.button_fes_make_exam_subjects)
    LinearLayout bMakeSubjectsExam;
    @Bind(R.id.button_fes_make_exam_random)
    LinearLayout bMakeRandomExam;

    @Bind(R.id.switch_fastExam)
    Switch switchFastExam;
    @Bind(R.id.switch_failedQuestionsExam)
    Switch switchFailedQuestionsExam;
    @Bind(R.id.switch_blankQuestionsExam)
    Switch switchBlankQuestionsExam;

    @Bind(R.id.switch_fullExam)
    Switch switchFullExam;

    /**
     * Position in this array is the length index: 0→10, 1→25, 2→50, 3→100, matching the values
     * selectLengthButton writes. Index 0 is the only length left visible for a non-premium fast
     * exam, so the order must not change.
     */
    public static final int [] idsButtonsLength =
            {R.id.button_makeExam_numberQuestions_10, R.id.button_makeExam_numberQuestions_25,
                    R.id.button_makeExam_numberQuestions_50, R.id.button_makeExam_numberQuestions_100};

    /**
     * Static, so it is shared by all instances and keeps its value while the process lives, even
     * across fragment recreation. It is always a valid index into idsButtonsLength.
     */
    public static int selectedLengthIndex;

    /**
     * Created in onViewCreated and then mutated by every listener. The same object is later passed
     * to ExamFragment or put into the exam intent.
     */
    public ConfExam exam;
    public Context context;

    /**
     * Both flags are reread in onResume and gate the subject and random buttons, plus the length
     * restriction for fast exams.
     */
    public boolean premiumUnlocked = false;
    public boolean shareUnlocked = false;

    @Bind(R.id.fem_indicator_only_users_that_shared_the_app_or_premium)
    LinearLayout indicatorButtonsOnly4UsersThatSharedTheAppOrPremium;

    @Override
    public int getTitleResId() {
        return R.string.makeExam_title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_configure_exam;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        premiumUnlocked = PremiumChecker.getInstance(getActivity()).isPremium();
        shareUnlocked = new RankingRepository().isShareUnlocked();
        updateSharingIndicator(premiumUnlocked, shareUnlocked);

        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(context);
        // A stored index outside 0..3 is ignored and the previous static value is kept. For
        // example, a stored 7 leaves selectedLengthIndex as it was.
        int confLengthIndex = prefs.getInt("number_questions", 0);
        if(confLengthIndex >= 0 && confLengthIndex < idsButtonsLength.length)
            selectedLengthIndex = confLengthIndex;

        // Clicking runs selectLengthButton through the listener set in onViewCreated, which
        // highlights the button and sets exam's length. This works only because onViewCreated has
        // already run.
        getView()
                .findViewById(idsButtonsLength[selectedLengthIndex])
                .performClick();

        // setChecked fires the switch listeners, so restoring fast mode for a non-premium user
        // also hides the longer length buttons and forces 10 questions.
        switchFastExam.setChecked(prefs.getBoolean("fast_exam", false));
        switchFailedQuestionsExam.setChecked(prefs.getBoolean("failed_questions", false));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Fast and failed are read from exam rather than from the switches. Their listeners keep
        // the two in step.
        SharedPreferences.Editor editor = PreferenceHelper.getDefaultPreferences(context).edit();
        editor.putInt("number_questions", selectedLengthIndex);
        editor.putBoolean("fast_exam", exam.isFastExam());
        editor.putBoolean("failed_questions", exam.isFailedQuestionsExam());
        editor.putBoolean("full_exam", switchFullExam.isChecked());
        editor.apply();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        // Binds against rootView from BaseFragment, so every @Bind field is usable from here on.
        ButterKnife.bind(this, rootView);

        exam = new ConfExam();

        Bundle args = getArguments();
        // On a first exam the whole screen is hidden and a random exam is loaded at once. The
        // length of 10 is then replaced in createExam by the number of questions actually found.
        if(args != null && args.getBoolean("isFirstExam", false))
        {
            view.setVisibility(View.GONE);
            exam.setType(2);
            exam.setLength(10);

            startExamLoad();
        }

        // Hide the 'complete exam' option
        rootView.findViewById(R.id.full_exam_container).setVisibility(View.GONE);

        for(int idButtonLength : idsButtonsLength)
        {
            Button lengthButton = view.findViewById(idButtonLength);

            lengthButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectLengthButton(v);
                }
            });
        }

        styleExamButton(bMakeOfficialExam);
        bMakeOfficialExam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openOfficialExam();
            }
        });

        styleExamButton(bMakeSubjectsExam);
        bMakeSubjectsExam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openSubjectsFragment();
            }
        });

        styleExamButton(bMakeRandomExam);
        bMakeRandomExam.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startRandomExam();
            }
        });

        // Fast mode switches off failed and blank. For non-premium users, turning it on hides
        // 25/50/100 and clicks 10. Turning it off shows them again but still resets the length to
        // 10.
        switchFastExam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                exam.setFastExam(isChecked);
                if(isChecked) {
                    // If the failed or blank switch was on, this fires its listener, which shows
                    // the official and subject buttons again.
                    switchFailedQuestionsExam.setChecked(false);
                    switchBlankQuestionsExam.setChecked(false);
                    exam.setFailedQuestionsExam(false);
                    exam.setBlankQuestionsExam(false);
                }

                if(!premiumUnlocked)
                {
                    for(int myindex = 1; myindex < idsButtonsLength.length; myindex++)
                        rootView.findViewById(idsButtonsLength[myindex]).setVisibility(isChecked? View.INVISIBLE : View.VISIBLE);

                    rootView.findViewById(idsButtonsLength[0]).performClick();
                }
            }
        });

        switchFailedQuestionsExam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                exam.setFailedQuestionsExam(isChecked);
                if(isChecked) {
                    // The other switches are cleared before the buttons are hidden. Clearing blank
                    // fires its listener, which makes the buttons visible, so hiding them
                    // afterwards must come last.
                    switchFastExam.setChecked(false);
                    switchBlankQuestionsExam.setChecked(false);
                    exam.setFastExam(false);
                    exam.setBlankQuestionsExam(false);
                    bMakeOfficialExam.setVisibility(View.GONE);
                    bMakeSubjectsExam.setVisibility(View.GONE);
                } else {
                    bMakeOfficialExam.setVisibility(View.VISIBLE);
                    bMakeSubjectsExam.setVisibility(View.VISIBLE);
                }
            }
        });

        switchBlankQuestionsExam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                exam.setBlankQuestionsExam(isChecked);
                // Turning blank on clears only the failed switch. Fast stays as it is.
                if(isChecked) {
                    switchFailedQuestionsExam.setChecked(false);
                    exam.setFailedQuestionsExam(false);
                    bMakeOfficialExam.setVisibility(View.GONE);
                    bMakeSubjectsExam.setVisibility(View.GONE);
                } else {
                    bMakeOfficialExam.setVisibility(View.VISIBLE);
                    bMakeSubjectsExam.setVisibility(View.VISIBLE);
                }
            }
        });

        switchFullExam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets the full length and greys every length button. Unchecking
                // re-clicks the last selected one, which restores its length and highlight.
                if(isChecked) {
                    exam.setLength(ExamRecord.FULL_EXAM_LENGTH);
                    for(int idButton : idsButtonsLength) {
                        applyBackgroundColor(requireView().findViewById(idButton), ContextCompat.getColor(context, R.color.makeExam_lengthOff));
                        ((Button) requireView().findViewById(idButton)).setTextColor(Color.BLACK);
                    }
                } else {
                    requireView()
                            .findViewById(idsButtonsLength[selectedLengthIndex])
                            .performClick();
                }
            }
        });
    }

    /**
     * Only ShapeDrawable and GradientDrawable backgrounds are recoloured. Any other background is
     * left unchanged.
     */
    public final void applyBackgroundColor(View view, int color)
    {
        Drawable background = view.getBackground();
        if(background instanceof ShapeDrawable)
            ((ShapeDrawable) background).getPaint().setColor(color);
        else if(background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(color);
    }

    /**
     * Picks colour, icon and label from the button's id. An unknown id gets colour 0, no icon and
     * empty text. The button must contain the text and icon child views, or the casts fail.
     */
    public final void styleExamButton(View button)
    {
        String buttonText;
        Drawable drawableIcon;
        int buttonColor;

        switch (button.getId())
        {
            case R.id.button_fes_make_exam_official:
                buttonColor = ContextCompat.getColor(context, R.color.marca_dark);
                drawableIcon = ContextCompat.getDrawable(context, R.drawable.ic_hacerexamen_button_app);
                buttonText = getString(R.string.makeExam_official) + " MIR";
                break;

            case R.id.button_fes_make_exam_subjects:
                buttonColor = ContextCompat.getColor(context, R.color.makeExam_Blue);
                drawableIcon = ContextCompat.getDrawable(context, R.drawable.ic_hacerexamen_button_asignatura);
                buttonText = getString(R.string.makeExam_subjects);
                break;

            case R.id.button_fes_make_exam_random:
                buttonColor = ContextCompat.getColor(context, R.color.makeExam_Red);
                drawableIcon = ContextCompat.getDrawable(context, R.drawable.ic_hacerexamen_button_random);
                buttonText = getString(R.string.makeExam_random);
                break;

            default:
                buttonColor = 0;
                drawableIcon = null;
                buttonText = "";
                break;
        }

        applyBackgroundColor(button, buttonColor);

        ((TextView)button.findViewById(R.id.button_makeExam_textView))
                .setText(buttonText);

        ((ImageView)button.findViewById(R.id.imageView_icon_button_make_exam))
                .setImageDrawable(drawableIcon);
    }

    /**
     * Greys all four buttons first, then highlights the clicked one, so only one looks selected at
     * a time. An id not listed below is still highlighted, but exam and selectedLengthIndex are
     * left unchanged.
     */
    public final void selectLengthButton(View button)
    {
        for(int idButton : idsButtonsLength) {
            applyBackgroundColor(requireView().findViewById(idButton), ContextCompat.getColor(context, R.color.makeExam_lengthOff));
            ((Button)requireView().findViewById(idButton)).setTextColor(Color.BLACK);
        }

        applyBackgroundColor(button, ContextCompat.getColor(context, R.color.makeExam_lengthOn));
        ((Button)button).setTextColor(Color.WHITE);

        switch(button.getId())
        {
            case R.id.button_makeExam_numberQuestions_10:
                exam.setLength(10);
                selectedLengthIndex = 0;
                break;

            case R.id.button_makeExam_numberQuestions_25:
                exam.setLength(25);
                selectedLengthIndex = 1;
                break;

            case R.id.button_makeExam_numberQuestions_50:
                exam.setLength(50);
                selectedLengthIndex = 2;
                break;

            case R.id.button_makeExam_numberQuestions_100:
                exam.setLength(100);
                selectedLengthIndex = 3;
                break;
        }
    }

    /**
     * Starts an {@link ExamLoadTask} asynchronous task to load an exam in the background.
     */
    public final void startExamLoad() {
        new ExamLoadTask()
                .execute();
    }

    /**
     * When locked, a share dialog is shown instead. Otherwise exam goes to ExamFragment as the
     * "ConfExam" parcelable with type 3, and the back-stack entry lets Back return here.
     */
    public final void openSubjectsFragment() {
        if(!premiumUnlocked && !shareUnlocked) {
            showShareDialog();
        } else {
            exam.setType(3);

            Fragment subjectsFragment = new ExamFragment();
            Bundle args = new Bundle();
            args.putParcelable("ConfExam", exam);
            subjectsFragment.setArguments(args);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            transaction.replace(R.id.fragment_container, subjectsFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Uses the same gate as the subject exam. createExam sets the type itself.
     */
    public final void startRandomExam() {
        if(!premiumUnlocked && !shareUnlocked) {
            showShareDialog();
        } else {
            new ExamLoadTask().execute();
        }
    }

    /**
     * Not gated by premium or share status. Sets type 1 and swaps in ExamFragment with a
     * back-stack entry.
     */
    public final void openOfficialExam() {
        exam.setType(1);
        Fragment subjectsFragment = ExamFragment.newInstance(exam);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container, subjectsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1456) {
            // Remember that the features were unlocked by sharing
            SharedPreferences.Editor editor = PreferenceHelper.getDefaultPreferences(context).edit();
            editor.putBoolean("premium_features_unblocked_by_sharing", true);
            editor.apply();

            Toast.makeText(getActivity(), R.string.share_2_unblock_feedback_after_sharing, Toast.LENGTH_LONG).show();

            // Hide the sharing indicator
            updateSharingIndicator(premiumUnlocked, true);

            Log.d(TAG, "Result code: " + resultCode);
            if(resultCode == Activity.RESULT_OK)
                AnalyticsLogger.logShareEvent(context, "Subject_feature", "whatsapp", "share_confirmed");
            else
                AnalyticsLogger.logShareEvent(context, "Subject_feature", "unknown", "share_unconfirmed");
        }
    }

    /**
     * The indicator is visible only when neither premium nor share has unlocked the features.
     */
    public final void updateSharingIndicator(boolean premiumUnlocked, boolean shareUnlocked){
        Log.d(TAG, "Show premium and unblock features sections: " + premiumUnlocked + " - " + shareUnlocked);
        if(premiumUnlocked) {
            indicatorButtonsOnly4UsersThatSharedTheAppOrPremium.setVisibility(View.GONE);
        } else {
            if(shareUnlocked)
                indicatorButtonsOnly4UsersThatSharedTheAppOrPremium.setVisibility(View.GONE);
            else
                indicatorButtonsOnly4UsersThatSharedTheAppOrPremium.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming casts the host to ConfigureExamActivity. Any other host activity would throw
     * ClassCastException.
     */
    public final void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ((ConfigureExamActivity) getActivity()).openPremiumScreen();
            }
        });
        shareDialog.show();
    }

    /**
     * Loads an exam with the selected number of questions in the background.
     */
    public class ExamLoadTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Returns TRUE on failure, not success. Any exception from createExam is caught and turned
         * into TRUE.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            Boolean error = Boolean.FALSE;

            try {
                createExam();
            } catch (Exception e) {
                e.printStackTrace();
                error = Boolean.TRUE;
            }

            return error;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Kept in the static Main_activity.loadingDialog so onPostExecute can dismiss it. It
            // is not cancelable, so it stays until the task ends.
            Main_activity.loadingDialog = new ProgressDialog(getActivity());
            Main_activity.loadingDialog.setMessage(
                    getString(R.string.configure_exam_loading_exam)
            );
            Main_activity.loadingDialog.setIndeterminate(false);
            Main_activity.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Main_activity.loadingDialog.setCancelable(false);
            Main_activity.loadingDialog.show();
        }

        @Override
        public void onPostExecute(Boolean resultado) {
            super.onPostExecute(resultado);

            Main_activity.loadingDialog.dismiss();

            // TRUE here means loading failed, so the error toast is shown.
            if (resultado) {
                Toast.makeText(context,
                        R.string.configure_exam_error_loading_exam,
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Runs on the background thread from doInBackground. The length is replaced by the number
         * of questions returned: asking for 50 and getting 30 gives an exam of length 30.
         */
        public void createExam() {
            ExamRecord inProgressExam;

            exam.setType(2);

            List randomQuestions =
                    QuestionRepository.getQuestionsForExam(context, exam);

            exam.setLength(randomQuestions.size());
            inProgressExam = new ExamRecord(new Date(), exam.getLength());
            ExamDbManager examStore = new ExamDbManager();
            inProgressExam.setType(exam.getType());

            // The record is saved before its id is read. The id copied into exam comes from this
            // save.
            examStore.saveExam(inProgressExam, randomQuestions);
            exam.setId(inProgressExam.getId());

            // context, not getActivity(): the fragment may have been detached (the screen turned)
            // while the exam loaded.
            Intent examIntent =	new Intent(context, Question_activity.class);
            examIntent.putExtra("ConfExam", exam);
            examIntent.putExtra("calling-activity", 1011);
            // Finishing the host activity takes it off the back stack once the question screen
            // opens.
            context.startActivity(examIntent);
            ((Activity) context).finish();

            AnalyticsLogger.logExamStart(context, exam);
        }
    }
}
