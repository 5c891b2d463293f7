/*
 * Binds and clears the four view fields of RankingFragment. bind looks up each id in source, fails
 * when a view is missing, and casts it to the field's type; unbind sets the same fields back to
 * null.
 */
package es.lormevik.ranking;

import butterknife.ButterKnife;

import com.mirmeapp.R;

public class RankingFragment$$ViewBinder<T extends RankingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.layoutNotLoggedIn = finder.castView(finder.findRequiredView(source, R.id.layoutNotLoggedIn, "field 'layoutNotLoggedIn'"), R.id.layoutNotLoggedIn, "field 'layoutNotLoggedIn'");
        target.btnInitLogin = finder.castView(finder.findRequiredView(source, R.id.btnInitLogin, "field 'btnInitLogin'"), R.id.btnInitLogin, "field 'btnInitLogin'");
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fragment fields are null, so code that touches them must run only
        // while bound.
        target.layoutNotLoggedIn = null;
        target.btnInitLogin = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
