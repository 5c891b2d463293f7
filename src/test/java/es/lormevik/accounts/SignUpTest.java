/*
 * Tests of SignUpFragment inside SignUpActivity, which is always opened signed out with a
 * "Destination" extra that picks the screen started after a login. send() fills the email,
 * password and repeated-password fields and presses a button. register() and openedAfterLogIn()
 * then drain the looper and return the resulting dialog text or the class of the started activity.
 * Error texts are matched in Spanish, as the screen shows them.
 */
package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.content;
import static es.lormevik.accounts.Accounts.dialog;
import static es.lormevik.accounts.Accounts.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.auth.FirebaseAuth;
import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import es.lormevik.activities.Main_activity;
import es.lormevik.ranking.RankingActivity;
import es.lormevik.signup.SignUpActivity;
import es.lormevik.signup.SignUpFragment;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private SignUpActivity activity;
    private SignUpFragment fragment;

    private void open(int destination) {
        // Signs out first, so the screen starts without a session even though the test made an
        // account.
        FirebaseAuth.getInstance().signOut();
        // The tests show 1 leads to RankingActivity after login and 0 to Main_activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("Destination", destination);
        activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        fragment = (SignUpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void send(int button, String email, String password, String repeated) {
        ((EditText) view(R.id.et_email)).setText(email);
        ((EditText) view(R.id.et_password)).setText(password);
        ((EditText) view(R.id.et_password_repeated)).setText(repeated);
        // Pressed only after all three fields are set, so the button reads the final values.
        view(button).performClick();
    }

    private String register(String email, String password, String repeated) {
        send(R.id.btn_signup, email, password, repeated);
        idle();
        // The latest dialog's body: a validation error or the result of the request.
        return content();
    }

    private String openedAfterLogIn(String email) {
        send(R.id.btn_login, email, "secreto1", "");
        idle();
        // A successful login must finish the sign-up activity as well as start the next screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registerChecksTheFormAndConfirmsTheEmail() {
        String taken = Accounts.account("Rosa", 0);
        open(0);
        // An empty email gives the "fill in all fields" message before any other check.
        assertEquals("Rellena todos los campos", register("", "secreto1", "secreto1"));
        assertEquals("Las contraseñas no coinciden", register("a@b.es", "secreto1", "secreto2"));
        // A three-character password fails the minimum length of six.
        assertTrue(register("a@b.es", "123", "123").contains("al menos 6 caracteres"));
        // The email made by account() is already registered, so the request fails with the
        // "already in use" message.
        assertTrue(register(taken, "secreto1", "secreto1").contains("ya está en uso"));

        send(R.id.btn_signup, "nueva@correo.es", "secreto1", "secreto1");
        // The progress dialog is shown while the request is pending and hidden once the looper
        // drains.
        assertTrue(fragment.progressDialog.isShowing());
        idle();
        assertFalse(fragment.progressDialog.isShowing());
        assertEquals("Confirma tu email", dialog().getTitleView().getText().toString());
        // The verification mail must be the first entry logged under the FirebaseAuth tag.
        assertEquals("Verification mail to nueva@correo.es", ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog closes the sign-up screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInResetsThePasswordAndOpensTheRankingOrMain() {
        String email = Accounts.account("Olga", 0);
        open(1);
        // The login link switches the form: the repeated-password field goes and the login button
        // appears.
        view(R.id.link_login).performClick();
        assertEquals(View.GONE, view(R.id.et_password_repeated).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_login).getVisibility());

        view(R.id.link_forgot_password).performClick();
        dialog().getInputEditText().setText(email);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The reset confirmation toast must name the email, and the reset mail is logged.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
        assertEquals("Password reset mail to " + email, ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg);

        send(R.id.btn_login, email, "mala", "");
        idle();
        // A wrong password shows this message. A retry with the right password then opens the
        // destination screen.
        assertEquals("La contraseña no es correcta.", content());
        assertEquals(RankingActivity.class.getName(), openedAfterLogIn(email));
        // Reopened with destination 0, the same login opens Main_activity.
        open(0);
        assertEquals(Main_activity.class.getName(), openedAfterLogIn(email));
    }
}
