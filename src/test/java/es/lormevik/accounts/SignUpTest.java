package es.lormevik.accounts;

import static es.lormevik.accounts.Accounts.dialog;
import static es.lormevik.accounts.Accounts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.afollestad.materialdialogs.DialogAction;
import com.google.firebase.auth.FirebaseAuth;
import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class);
        if (destination != 0) {
            intent.putExtra("Destination", destination);
        }
        activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        fragment = (SignUpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void fill(String email, String password, String repeated) {
        ((EditText) view(R.id.et_email)).setText(email);
        ((EditText) view(R.id.et_password)).setText(password);
        ((EditText) view(R.id.et_password_repeated)).setText(repeated);
    }

    private String register(String email, String password, String repeated) {
        fill(email, password, repeated);
        view(R.id.btn_signup).performClick();
        idle();
        return dialog().getContentView().getText().toString();
    }

    @Test
    public void registerChecksTheFormAndConfirmsTheEmail() {
        String taken = Accounts.account("Rosa", 0);
        FirebaseAuth.getInstance().signOut();
        open(0);
        assertEquals("Rellena todos los campos", register("", "secreto1", "secreto1"));
        assertEquals("Rellena todos los campos", register("a@b.es", "secreto1", ""));
        assertEquals("Las contraseñas no coinciden", register("a@b.es", "secreto1", "secreto2"));
        assertTrue(register("a@b.es", "123", "123").contains("al menos 6 caracteres"));
        assertTrue(register(taken, "secreto1", "secreto1").contains("ya está en uso"));

        fill("nueva@correo.es", "secreto1", "secreto1");
        view(R.id.btn_signup).performClick();
        assertTrue(fragment.progressDialog.isShowing());
        idle();
        assertFalse(fragment.progressDialog.isShowing());
        assertEquals("Confirma tu email", dialog().getTitleView().getText().toString());
        assertEquals("nueva@correo.es", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg.endsWith("nueva@correo.es"));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginFormResetsPasswordAndOpensRankingOrMain() {
        String email = Accounts.account("Olga", 0);
        FirebaseAuth.getInstance().signOut();
        open(1);
        view(R.id.link_login).performClick();
        assertEquals(View.VISIBLE, view(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, view(R.id.et_password_repeated).getVisibility());
        view(R.id.link_signup).performClick();
        assertEquals(View.GONE, view(R.id.btn_login).getVisibility());
        view(R.id.link_login).performClick();

        view(R.id.link_forgot_password).performClick();
        dialog().getInputEditText().setText(email);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email));
        assertEquals("Password reset mail to " + email, ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg);

        fill(email, "mala", "");
        view(R.id.btn_login).performClick();
        idle();
        assertEquals("La contraseña no es correcta.", dialog().getContentView().getText().toString());

        fill(email, "secreto1", "");
        view(R.id.btn_login).performClick();
        idle();
        assertEquals(RankingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        FirebaseAuth.getInstance().signOut();
        open(0);
        view(R.id.link_login).performClick();
        fill(email, "secreto1", "");
        view(R.id.btn_login).performClick();
        idle();
        assertEquals(Main_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
