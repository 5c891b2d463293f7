/*
 * Connects the sign-up fragment's eight widget fields to views found by id in the given source,
 * and clears them again on unbind.
 */
package es.lormevik.signup;

import android.view.View;

import butterknife.ButterKnife;

import com.mirmeapp.R;

public class SignUpFragment$$ViewBinder<T extends es.lormevik.signup.SignUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is looked up as a required view, so a layout lacking any of these ids fails here
    // with the quoted field description instead of leaving a null field; castView then casts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_email, "field 'etMail'");
    target.etMail = finder.castView(view, R.id.et_email, "field 'etMail'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_password_repeated, "field 'etPasswordRepeated'");
    target.etPasswordRepeated = finder.castView(view, R.id.et_password_repeated, "field 'etPasswordRepeated'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btLogin'");
    target.btLogin = finder.castView(view, R.id.btn_login, "field 'btLogin'");
    view = finder.findRequiredView(source, R.id.btn_signup, "field 'btRegister'");
    target.btRegister = finder.castView(view, R.id.btn_signup, "field 'btRegister'");
    view = finder.findRequiredView(source, R.id.link_login, "field 'linkLogin'");
    target.linkLogin = finder.castView(view, R.id.link_login, "field 'linkLogin'");
    view = finder.findRequiredView(source, R.id.link_signup, "field 'linkSignup'");
    target.linkSignup = finder.castView(view, R.id.link_signup, "field 'linkSignup'");
    view = finder.findRequiredView(source, R.id.link_forgot_password, "field 'linkForgotPassword'");
    target.linkForgotPassword = finder.castView(view, R.id.link_forgot_password, "field 'linkForgotPassword'");
  }

  /**
   * Setting every field back to null lets the fragment drop its references to the view hierarchy
   * once the views are gone; this list must stay in step with the fields bound above.
   */
  @Override public void unbind(final T target) {
    target.etMail = null;
    target.etPassword = null;
    target.etPasswordRepeated = null;
    target.btLogin = null;
    target.btRegister = null;
    target.linkLogin = null;
    target.linkSignup = null;
    target.linkForgotPassword = null;
  }
}
