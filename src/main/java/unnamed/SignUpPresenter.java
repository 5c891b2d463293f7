/*
 * Declares the form actions of the sign-up and log-in screen, and the name of the screen opened
 * after log-in.
 */
package unnamed;

/** What the sign-up / log-in screen asks of its presenter. */
public interface SignUpPresenter {
    void start();

    String getScreenName();

    void register(String email, String password, String repeatedPassword);

    void login(String email, String password);

    void recoverPassword(String email);
}
