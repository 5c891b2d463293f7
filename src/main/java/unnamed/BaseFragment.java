/*
 * Subclasses supply getLayoutId and, optionally, getTitleResId; the inflated view stays in
 * rootView for their use.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import es.lormevik.activities.BaseActivity;

/**
 * Base of the app's fragments: inflates getLayoutId() into rootView and, where getTitleResId() is
 * not 0, sets the host's title.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView has run.
     */
    public View rootView;

    public abstract int getLayoutId();

    public int getTitleResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (getTitleResId() != 0) {
            requireActivity().setTitle(getTitleResId());
        }
        return rootView;
    }

    public BaseActivity getHostActivity() {
        // Throws ClassCastException if the host is not a BaseActivity, and returns null while the
        // fragment is detached.
        return (BaseActivity) getActivity();
    }
}
