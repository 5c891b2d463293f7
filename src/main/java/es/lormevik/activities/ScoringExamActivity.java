package es.lormevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.mirmeapp.R;

import es.lormevik.fragments.ScoringExamFragment;
import es.lormevik.util.ConfExam;

public class ScoringExamActivity extends BaseActivity {

    @Override
    public boolean shouldShowDrawer() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scoring_exam);

        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();

        // Requires both extras. With no extras at all, arguments is null and this throws; a
        // missing int key reads as 0.
        ConfExam exam = arguments.getParcelable("ConfExam");
        // The fragment is built on every create but added only on a fresh start; on restore the
        // manager brings back the earlier one.
        int caller = arguments.getInt("calling-activity");

        // Create a new Fragment to be placed in the activity layout
        Fragment fragment = ScoringExamFragment.newInstance(exam, caller);

        // Only add the fragment when not restoring from a previous state,
        // or we could end up with overlapping fragments.
        if (savedInstanceState == null) {
            // Add the fragment to the 'fragment_container' FrameLayout
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment).commit();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_show_info) {
            // Consumed here without further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
