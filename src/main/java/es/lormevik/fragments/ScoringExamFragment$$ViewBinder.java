/*
 * Binds the ten view fields of a ScoringExamFragment from a layout source through a ButterKnife
 * Finder, and clears them again on unbind. bind must run before the fragment reads any of these
 * fields. Each view is looked up as required, so a layout without one of these ids fails at bind
 * time. The quoted field name is only used in that failure message.
 */
package es.lormevik.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mirmeapp.R;

/**
 * The type bound T lets the same binder serve ScoringExamFragment or any subclass of it, writing
 * the package-visible fields directly.
 */
public class ScoringExamFragment$$ViewBinder<T extends ScoringExamFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view by id in source, then casts it to the declared type of
   * the target field. A view of the wrong type fails at the cast step, not later at use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scoring_txtVw_rights_value, "field 'rightsTxtVw'");
    target.rightsTxtVw = finder.castView(view, R.id.scoring_txtVw_rights_value, "field 'rightsTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_wrongs_value, "field 'wrongsTxtVw'");
    target.wrongsTxtVw = finder.castView(view, R.id.scoring_txtVw_wrongs_value, "field 'wrongsTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_blank_value, "field 'blanksTxtVw'");
    target.blanksTxtVw = finder.castView(view, R.id.scoring_txtVw_blank_value, "field 'blanksTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_nets_value, "field 'netsTxtVw'");
    target.netsTxtVw = finder.castView(view, R.id.scoring_txtVw_nets_value, "field 'netsTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_duration_value, "field 'durationTxtVw'");
    target.durationTxtVw = finder.castView(view, R.id.scoring_txtVw_duration_value, "field 'durationTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_net_equiv_value, "field 'netEquivTxtVw'");
    target.netEquivTxtVw = finder.castView(view, R.id.scoring_txtVw_net_equiv_value, "field 'netEquivTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_questions_per_hour_value, "field 'questionsHourTxtVw'");
    target.questionsHourTxtVw = finder.castView(view, R.id.scoring_txtVw_questions_per_hour_value, "field 'questionsHourTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_time_per_question_value, "field 'timeQuestionTxtVw'");
    target.timeQuestionTxtVw = finder.castView(view, R.id.scoring_txtVw_time_per_question_value, "field 'timeQuestionTxtVw'");
    // The two buttons are LinearLayouts in the fragment, so the cast here yields LinearLayout, not
    // a Button.
    view = finder.findRequiredView(source, R.id.fragment_scoring_button_review_exam, "field 'bReviewExam'");
    target.bReviewExam = finder.castView(view, R.id.fragment_scoring_button_review_exam, "field 'bReviewExam'");
    view = finder.findRequiredView(source, R.id.fragment_scoring_button_close_results, "field 'bCloseResults'");
    target.bCloseResults = finder.castView(view, R.id.fragment_scoring_button_close_results, "field 'bCloseResults'");
  }

  /**
   * Sets all ten fields back to null so the target no longer holds references to views of a
   * discarded layout.
   */
  @Override public void unbind(T target) {
    target.rightsTxtVw = null;
    target.wrongsTxtVw = null;
    target.blanksTxtVw = null;
    target.netsTxtVw = null;
    target.durationTxtVw = null;
    target.netEquivTxtVw = null;
    target.questionsHourTxtVw = null;
    target.timeQuestionTxtVw = null;
    target.bReviewExam = null;
    target.bCloseResults = null;
  }
}
