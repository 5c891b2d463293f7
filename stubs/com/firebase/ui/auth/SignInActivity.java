// Stand-in for FirebaseUI's sign-in screen: email, password and a button; signs in against the
// Firebase Auth stand-in and returns RESULT_OK (RESULT_CANCELED on back, the Activity default).
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText password = new EditText(this);
        password.setHint("Contraseña");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        TextView error = new TextView(this);
        Button button = new Button(this);
        button.setText("Iniciar sesión");
        button.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            FirebaseAuth.getInstance().signInWithEmailAndPassword(address, password.getText().toString())
                    .addOnCompleteListener(this, task -> {
                        if (task.isSuccessful()) {
                            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_EMAIL, address));
                            finish();
                        } else {
                            error.setText(task.getException().getMessage());
                        }
                    });
        });
        layout.addView(email);
        layout.addView(password);
        layout.addView(button);
        layout.addView(error);
        setContentView(layout);
    }
}
