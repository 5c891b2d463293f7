/*
 * Checks each form locally first and calls the repository only when it passes, so empty fields and
 * differing passwords never reach the service. Every remote call turns progress on before it
 * starts and off in both callbacks. destination, fixed at construction, decides both getScreenName
 * and where a successful log-in goes.
 */
package unnamed;

import android.content.Context;

import com.mirmeapp.R;

/**
 * Checks the sign-up and log-in forms and runs them against the account service. After a log-in
 * the screen opens Main, or the ranking when the "Destination" extra is DESTINATION_RANKING.
 */
public class SignUpPresenterImpl implements SignUpPresenter {
    /**
     * The destination value that sends a log-in to the ranking; any other value means Main.
     */
    private static final int DESTINATION_RANKING = 1;

    private final SignUpView view;
    private final Context context;
    private final UserRepository repository;
    private final int destination;

    public SignUpPresenterImpl(SignUpView view, Context context, UserRepository repository, int destination) {
        this.view = view;
        this.context = context;
        this.repository = repository;
        this.destination = destination;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showSignUpForm();
    }

    @Override
    public String getScreenName() {
        return destination == DESTINATION_RANKING ? "Ranking" : "Main";
    }

    @Override
    public void register(String email, String password, String repeatedPassword) {
        // Only the email is trimmed. Passwords are compared as typed, so a trailing space makes
        // two passwords differ.
        if (email.trim().isEmpty() || password.isEmpty() || repeatedPassword.isEmpty()) {
            view.showError(context.getString(R.string.signup_error_empty_fields));
        } else if (!password.equals(repeatedPassword)) {
            view.showError(context.getString(R.string.signup_error_passwords_differ));
        } else {
            view.showProgress(true);
            repository.register(email.trim(), password, new ResultCallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    view.showProgress(false);
                    // Success here means the account exists, not that the email is verified, so
                    // the view shows the confirmation step instead of opening a screen.
                    view.showEmailConfirmation();
                }

                @Override
                public void onError(String error) {
                    view.showProgress(false);
                    view.showError(error);
                }
            });
        }
    }

    @Override
    public void login(String email, String password) {
        // The same empty check as register, without the repeated password.
        if (email.trim().isEmpty() || password.isEmpty()) {
            view.showError(context.getString(R.string.signup_error_empty_fields));
            return;
        }
        view.showProgress(true);
        repository.login(email.trim(), password, new ResultCallback<String, String>() {
            @Override
            public void onSuccess(String result) {
                view.showProgress(false);
                if (destination == DESTINATION_RANKING) {
                    view.openRanking();
                } else {
                    view.openMain();
                }
            }

            @Override
            public void onError(String error) {
                view.showProgress(false);
                view.showError(error);
            }
        });
    }

    @Override
    public void recoverPassword(String email) {
        view.showProgress(true);
        // There is no local check here: the trimmed email goes straight to the service, and any
        // rejection comes back through onError.
        repository.recoverPassword(email.trim(), new ResultCallback<String, String>() {
            @Override
            public void onSuccess(String address) {
                view.showProgress(false);
                // address is the email that report hands back, placed into the message string.
                view.showMessage(context.getString(R.string.signup_reset_mail_sent, address));
            }

            @Override
            public void onError(String error) {
                view.showProgress(false);
                view.showError(error);
            }
        });
    }
}
