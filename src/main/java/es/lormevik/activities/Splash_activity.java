package es.lormevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.mirmeapp.R;

public class Splash_activity extends AppCompatActivity {
    public int splashDelayMs = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume. Finishing before the start keeps the splash off the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(Splash_activity.this, Main_activity.class);
                startActivity(intent);
            }
        }, splashDelayMs);

    }
}
