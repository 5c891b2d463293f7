/*
 * Wires the advert and close image views of an InterstitialFragment. bind looks up both required
 * views by ID, casts them and stores them in the fragment's fields. unbind clears those references
 * again.
 */
package es.lormevik.interstitials;

import android.view.View;

import butterknife.ButterKnife;

import com.mirmeapp.R;

public class InterstitialFragment$$ViewBinder<T extends es.lormevik.interstitials.InterstitialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interstitial_advert_view, "field 'advertImage'");
    target.advertImage = finder.castView(view, R.id.interstitial_advert_view, "field 'advertImage'");
    view = finder.findRequiredView(source, R.id.interstitial_close_view, "field 'closeAdvertView'");
    target.closeAdvertView = finder.castView(view, R.id.interstitial_close_view, "field 'closeAdvertView'");
  }

  /**
   * Nulling the fields drops the references to the views.
   */
  @Override public void unbind(T target) {
    target.advertImage = null;
    target.closeAdvertView = null;
  }
}
