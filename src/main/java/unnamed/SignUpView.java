/*
 * Declares what the presenter drives on the screen: the form, progress, messages, errors, the
 * email-confirmation step and the two screens a log-in can open.
 */
package unnamed;

/** The sign-up / log-in screen as its presenter drives it. */
public interface SignUpView {
    void setPresenter(Object presenter);

    void showSignUpForm();

    void showProgress(boolean show);

    void showMessage(String text);

    void showError(String errorMessage);

    void showEmailConfirmation();

    void openMain();

    void openRanking();
}
