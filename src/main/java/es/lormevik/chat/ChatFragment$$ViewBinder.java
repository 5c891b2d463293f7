package es.lormevik.chat;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mirmeapp.R;

import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;
import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;
import io.getstream.chat.android.ui.feature.messages.list.MessageListView;

/** Butter‑Knife binder for chat fragment */
public class ChatFragment$$ViewBinder<T extends ChatFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the layout, and the quoted text names
        // the field in that error. castView throws if the view is not the declared type.
        target.layoutNotLoggedIn = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutNotLoggedIn, "field 'layoutNotLoggedIn'"), R.id.layoutNotLoggedIn, "field 'layoutNotLoggedIn'");
        target.layoutError        = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutError, "field 'layoutError'"), R.id.layoutError, "field 'layoutError'");
        target.layoutChat         = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutChat, "field 'layoutChat'"), R.id.layoutChat, "field 'layoutChat'");
        target.btnLogin           = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'"), R.id.btnLogin, "field 'btnLogin'");
        target.btnRetry           = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'"), R.id.btnRetry, "field 'btnRetry'");
        target.txtErrorTitle      = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtErrorTitle, "field 'txtErrorTitle'"), R.id.txtErrorTitle, "field 'txtErrorTitle'");
        target.txtErrorMessage    = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtErrorMessage, "field 'txtErrorMessage'"), R.id.txtErrorMessage, "field 'txtErrorMessage'");
        target.messageListHeaderView = (MessageListHeaderView) finder.castView((View) finder.findRequiredView(source, R.id.messageListHeaderView, "field 'messageListHeaderView'"), R.id.messageListHeaderView, "field 'messageListHeaderView'");
        target.messageListView    = (MessageListView) finder.castView((View) finder.findRequiredView(source, R.id.messageListView, "field 'messageListView'"), R.id.messageListView, "field 'messageListView'");
        target.messageComposerView = (MessageComposerView) finder.castView((View) finder.findRequiredView(source, R.id.messageComposerView, "field 'messageComposerView'"), R.id.messageComposerView, "field 'messageComposerView'");
    }

    @Override
    public void unbind(final T target) {
        // Clears all ten view fields, so any use of them after unbind throws NullPointerException
        // until bind runs again.
        target.layoutNotLoggedIn = null;
        target.layoutError        = null;
        target.layoutChat         = null;
        target.btnLogin           = null;
        target.btnRetry           = null;
        target.txtErrorTitle      = null;
        target.txtErrorMessage    = null;
        target.messageListHeaderView = null;
        target.messageListView    = null;
        target.messageComposerView = null;
    }
}
