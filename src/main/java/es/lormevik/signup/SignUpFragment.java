/*
 * Presents a combined login and sign-up form whose widgets are bound by id and whose actions all
 * go to a presenter. Clicks pass the raw field text to the presenter, which calls back into the
 * view methods to show progress, errors, messages or a confirmation, or to move to another screen.
 * The two link texts swap between the login and sign-up layouts by toggling visibility on the same
 * widgets. The presenter must be set before the view is created and before onStart, since both use
 * it directly.
 */
package es.lormevik.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.mirmeapp.R;

import es.lormevik.activities.Main_activity;
import es.lormevik.ranking.RankingActivity;

import unnamed.BaseFragment;
import unnamed.AnalyticsLogger;
import unnamed.SignUpPresenter;
import unnamed.SignUpView;

public class SignUpFragment extends BaseFragment implements SignUpView {
    /**
     * Created on the first showProgress call and then reused for every later show or hide.
     */
    public ProgressDialog progressDialog;

    @Bind(R.id.et_email)
    EditText etMail;

    @Bind(R.id.et_password)
    EditText etPassword;

    @Bind(R.id.et_password_repeated)
    EditText etPasswordRepeated;

    @Bind(R.id.btn_login)
    Button btLogin;

    @Bind(R.id.btn_signup)
    Button btRegister;

    @Bind(R.id.link_login)
    TextView linkLogin;

    @Bind(R.id.link_signup)
    TextView linkSignup;

    @Bind(R.id.link_forgot_password)
    TextView linkForgotPassword;

    /**
     * Dereferenced without null checks in onViewCreated, onStart and every click handler, so it
     * must be assigned before the view is created.
     */
    public SignUpPresenter presenter;

    public SignUpFragment() {
        // Required empty public constructor
    }

    public static SignUpFragment newInstance() {
        SignUpFragment fragment = new SignUpFragment();
        return fragment;
    }

    @Override
    public void showMessage(String text) {
        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void setPresenter(Object presenter) { setPresenter((SignUpPresenter) presenter); }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including each return to the foreground, not only the first.
        presenter.start();
    }

    @Override
    public void showSignUpForm() {
        btRegister.setVisibility(View.VISIBLE);
        btLogin.setVisibility(View.GONE);
        linkLogin.setVisibility(View.VISIBLE);
        linkSignup.setVisibility(View.GONE);
        linkForgotPassword.setVisibility(View.GONE);
        etPasswordRepeated.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the listeners below, since the bound fields are null until this call.
        ButterKnife.bind(this, getView());

        AnalyticsLogger.logScreen(getContext(), AnalyticsLogger.screenNameOf(presenter.getScreenName()));

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No validation happens here; the three texts are passed as typed, even when
                // empty.
                presenter.register(etMail.getText().toString(), etPassword.getText().toString(), etPasswordRepeated.getText().toString());
            }
        });

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.login(etMail.getText().toString(), etPassword.getText().toString());
            }
        });

        linkLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout switch happens locally before the analytics event; the presenter is
                // not told which form is showing.
                showLoginForm();
                AnalyticsLogger.logLoginClick(getContext(), AnalyticsLogger.screenNameOf(presenter.getScreenName()));
            }
        });

        linkSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignUpForm();
                AnalyticsLogger.logSignUpClick(getContext(), AnalyticsLogger.screenNameOf(presenter.getScreenName()));
            }
        });

        linkForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPasswordDialog();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signup;
    }

    @Override
    public void showProgress(boolean show) {
        if(progressDialog==null){
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("CONECTANDO");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the back key cannot close it; only showProgress(false) dismisses
            // it.
            progressDialog.setCancelable(false);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }

    }

    @Override
    public void openRanking() {
        final Intent intent = new Intent(getContext(), RankingActivity.class);
        startActivity(intent);
        // Finishing the host activity takes the sign-up screen off the back stack, so Back from
        // the ranking does not return here.
        getActivity().finish();
    }

    public void setPresenter(SignUpPresenter presenter) {
        this.presenter = presenter;
    }

    public void showForgotPasswordDialog() {
        AnalyticsLogger.logForgotPassword(getContext());

        new MaterialDialog.Builder(getContext())
                .title("Recuperación de contraseña")
                .content("No te preocupes, te enviaremos un mail con un link a la cuenta que nos indiques para que puedas reestablecer tu contraseña")
                .cancelable(false)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .negativeText("Cancelar")
                .input("E-mail", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        presenter.recoverPassword(input.toString());
                    }
                })
                .show();
    }

    public void showLoginForm() {
        btRegister.setVisibility(View.GONE);
        btLogin.setVisibility(View.VISIBLE);
        linkLogin.setVisibility(View.GONE);
        linkSignup.setVisibility(View.VISIBLE);
        linkForgotPassword.setVisibility(View.VISIBLE);
        etPasswordRepeated.setVisibility(View.GONE);
    }

    @Override
    public void showError(final String errorMessage) {
        new MaterialDialog.Builder(getContext())
                .theme(Theme.LIGHT)
                .title("Error durante el login/registro")
                .content(errorMessage)
                .positiveText("Ok")
                .build()
                .show();

        // Logged right after show(), which returns at once, so the event is sent while the dialog
        // is still open.
        AnalyticsLogger.logError(getContext(), errorMessage);
    }

    @Override
    public void openMain() {
        final Intent intent = new Intent(getContext(), Main_activity.class);
        startActivity(intent);
        // Same hand-off as openRanking, to the main screen instead.
        getActivity().finish();
    }

    @Override
    public void showEmailConfirmation() {
        new MaterialDialog.Builder(getContext())
                .theme(Theme.LIGHT)
                .title("Confirma tu email")
                .content("Para confirmar tu identidad te hemos enviado un correo electrónico a tu email.\n\nPor" +
                        " favor, acude a tu cuenta de correo ahora para validar tu usuario.")
                .positiveText("Ok")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        // Pressing Ok closes the whole host activity, leaving the user on whatever
                        // screen lay beneath it.
                        getHostActivity().finish();
                    }
                })
                .show();
    }
}
