/*
 * Full-screen viewer for a question image. It takes a drawable name from the "imagen_name" extra,
 * resolves it to a resource id in this package and loads it with Picasso into a zoomable
 * TouchImageView. Tapping the image closes the screen. The activity adds itself to
 * ActivityRegistry in onCreate and removes itself in onDestroy.
 */
package es.lormevik.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.touch.TouchImageView;
import com.squareup.picasso.Picasso;
import com.mirmeapp.R;

import unnamed.ActivityRegistry;

public class ImageQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked only below API 26; from Android O on, the orientation is left to the
        // manifest and the system.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_image_exam);

        Bundle extras = getIntent().getExtras();
        String nombreImagen = extras.getString("imagen_name");
        // getIdentifier returns 0 when no drawable has that name.
        int idRecurso = this.getResources().getIdentifier(nombreImagen, "drawable", this.getPackageName());
        TouchImageView imageView = findViewById(R.id.imageViewImageExam);
        Picasso.with(this).load(idRecurso).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paired with the unregister call in onDestroy, so the registry holds this activity only
        // while it exists.
        ActivityRegistry.getInstance(this).register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance(this).unregister(this);
    }
}
