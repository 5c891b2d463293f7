/*
 * Copies eight views from a layout into the matching package-private fields of a
 * ConfigureExamFragment, then clears them again. bind looks up each id in source through
 * ButterKnife's Finder and casts the result to the field's declared type: the three exam buttons
 * and the indicator become LinearLayouts, and the four switches become Switches. unbind sets the
 * same eight fields back to null. The target may touch these fields only after bind and before
 * unbind.
 */
package es.lormevik.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.mirmeapp.R;

@SuppressWarnings("ConstantConditions")
public class ConfigureExamFragment$$ViewBinder<T extends ConfigureExamFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted field name is
        // used in that error. No field is ever left null after bind returns.
        view = finder.findRequiredView(source, R.id.button_fes_make_exam_official, "field 'bMakeOfficialExam'");
        target.bMakeOfficialExam = finder.castView(view, R.id.button_fes_make_exam_official, "field 'bMakeOfficialExam'");
        view = finder.findRequiredView(source, R.id.button_fes_make_exam_subjects, "field 'bMakeSubjectsExam'");
        target.bMakeSubjectsExam = finder.castView(view, R.id.button_fes_make_exam_subjects, "field 'bMakeSubjectsExam'");
        view = finder.findRequiredView(source, R.id.button_fes_make_exam_random, "field 'bMakeRandomExam'");
        target.bMakeRandomExam = finder.castView(view, R.id.button_fes_make_exam_random, "field 'bMakeRandomExam'");
        view = finder.findRequiredView(source, R.id.switch_fastExam, "field 'switchFastExam'");
        target.switchFastExam = finder.castView(view, R.id.switch_fastExam, "field 'switchFastExam'");
        view = finder.findRequiredView(source, R.id.switch_failedQuestionsExam, "field 'switchFailedQuestionsExam'");
        target.switchFailedQuestionsExam = finder.castView(view, R.id.switch_failedQuestionsExam, "field 'switchFailedQuestionsExam'");
        view = finder.findRequiredView(source, R.id.switch_blankQuestionsExam, "field 'switchBlankQuestionsExam'");
        target.switchBlankQuestionsExam = finder.castView(view, R.id.switch_blankQuestionsExam, "field 'switchBlankQuestionsExam'");
        view = finder.findRequiredView(source, R.id.switch_fullExam, "field 'switchFullExam'");
        target.switchFullExam = finder.castView(view, R.id.switch_fullExam, "field 'switchFullExam'");
        view = finder.findRequiredView(source, R.id.fem_indicator_only_users_that_shared_the_app_or_premium, "field 'indicatorButtonsOnly4UsersThatSharedTheAppOrPremium'");
        target.indicatorButtonsOnly4UsersThatSharedTheAppOrPremium = finder.castView(view, R.id.fem_indicator_only_users_that_shared_the_app_or_premium, "field 'indicatorButtonsOnly4UsersThatSharedTheAppOrPremium'");
    }

    @Override
    public void unbind(T target) {
        // Releases the view references so the fragment does not keep the old view tree alive.
        // Every field assigned in bind is cleared here.
        target.bMakeOfficialExam = null;
        target.bMakeSubjectsExam = null;
        target.bMakeRandomExam = null;
        target.switchFastExam = null;
        target.switchFailedQuestionsExam = null;
        target.switchBlankQuestionsExam = null;
        target.switchFullExam = null;
        target.indicatorButtonsOnly4UsersThatSharedTheAppOrPremium = null;
    }
}
