/*
 * Shows the splash layout and, after a delay, closes itself and opens the main activity.
 */
package es.lormevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.mirmeapp.R;

public class Splash_activity extends AppCompatActivity {
    /**
     * Delay in milliseconds, counted from each resume rather than from creation: 2000 opens the
     * main activity two seconds after the screen comes back to the front.
     */
    public int splashDelayMs = 2000;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume and removed on pause. Finishing before the start keeps the splash
        // off the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(Splash_activity.this, Main_activity.class);
                startActivity(intent);
            }
        }, splashDelayMs);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null clears every pending runnable on this handler. Leaving before the delay
        // ends cancels the launch, and the next resume posts a fresh one, so the wait restarts
        // from zero.
        handler.removeCallbacksAndMessages(null);
    }
}
