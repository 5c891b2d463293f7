/*
 * Displays the advert and forwards user actions to an InterstitialPresenter, while the presenter
 * drives the display through the InterstitialView methods. The presenter must be set before the
 * view is created, because onViewCreated and onActivityCreated both dereference it. On the support
 * lifecycle, onViewCreated runs first: it binds views, attaches click listeners and calls
 * onViewReady. onActivityCreated runs afterwards and calls start. Closing finishes the hosting
 * activity.
 */
package es.lormevik.interstitials;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirmeapp.R;

import unnamed.BaseFragment;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.InterstitialPresenter;
import unnamed.InterstitialView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class InterstitialFragment extends BaseFragment implements InterstitialView {
    /**
     * Supplied through setPresenter and shared by every callback below; all of them assume it is
     * not null.
     */
    public InterstitialPresenter presenter;

    @Bind(R.id.interstitial_advert_view)
    ImageView advertImage;

    @Bind(R.id.interstitial_close_view)
    ImageView closeAdvertView;

    public static InterstitialFragment newInstance() {
        return new InterstitialFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        // first of all, initialize all views
        ButterKnife.bind(this, view);

        // Taps on the image are only delivered while setAdClickable(true) is in effect.
        advertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAdClick();
            }
        });

        closeAdvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCloseClick();
            }
        });

        presenter.onViewReady();
    }

    @Override
    public void setAdDrawable(Drawable drawable) {
        this.advertImage.setImageDrawable(drawable);
    }

    @Override
    public void openUri(Uri uri) {
        // ACTION_VIEW lets the system choose an app for the URI, for example a browser for an http
        // link.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void setAdClickable(boolean clickable) {
        this.advertImage.setClickable(clickable);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of its two buttons, and either
     * choice finishes the activity.
     */
    @Override
    public void showAdPrompt() {
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .title("Mensaje de interés")
                .content(R.string.advert_message_show_ad_later_again)
                .positiveText(R.string.advert_message_yes)
                .negativeText(R.string.advert_message_dont_show_anymore)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        closeView();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        // Called before closeView so the presenter records the choice before the
                        // activity finishes.
                        presenter.onNeverShowAgain();

                        closeView();
                    }
                })
                .show();
    }

    @Override
    public void closeView() {
        getActivity().finish();
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the advert does
        // not shift when the button appears.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;

        this.closeAdvertView.setVisibility(visibility);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interstitial;
    }

    /**
     * Casts the untyped presenter to InterstitialPresenter; any other type throws
     * ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter) {
        setPresenter((InterstitialPresenter) presenter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter.start();
    }

    public void setPresenter(InterstitialPresenter presenter) {
        this.presenter = presenter;
    }
}
