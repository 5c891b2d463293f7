/*
 * Wires the main menu's buttons: some start another activity, others swap a fragment into the
 * container while keeping the way back. The layout and the title come from the BaseFragment
 * overrides.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mirmeapp.R;

import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.chat.ChatActivity;
import es.lormevik.fragments.FavoritesFragment;
import es.lormevik.fragments.ListExamsFragment;
import es.lormevik.premium.PremiumActivity;
import es.lormevik.ranking.RankingActivity;
import es.lormevik.signup.SignUpActivity;

/** The hub of Main_activity: one button for each part of the app. */
public class MainFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.main_configure_exam).setOnClickListener(v -> open(ConfigureExamActivity.class));
        // List type 0 is passed for the unfinished exams and 1 for the finished ones.
        view.findViewById(R.id.main_unfinished_exams).setOnClickListener(v -> show(ListExamsFragment.newInstance(0)));
        view.findViewById(R.id.main_finished_exams).setOnClickListener(v -> show(ListExamsFragment.newInstance(1)));
        view.findViewById(R.id.main_favorites).setOnClickListener(v -> show(new FavoritesFragment()));
        view.findViewById(R.id.main_ranking).setOnClickListener(v -> open(RankingActivity.class));
        view.findViewById(R.id.main_chat).setOnClickListener(v -> open(ChatActivity.class));
        view.findViewById(R.id.main_sign_up).setOnClickListener(v -> open(SignUpActivity.class));
        view.findViewById(R.id.main_premium).setOnClickListener(v -> open(PremiumActivity.class));
    }

    /**
     * Starts the given activity class from this fragment's host activity, with no extras.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }

    /**
     * Replaces whatever is in fragment_container and adds the change to the back stack, so Back
     * returns to this menu.
     */
    private void show(Fragment fragment) {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
