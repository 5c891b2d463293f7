/*
 * Binds ChatFragment's view fields to views looked up by id in a given source, and clears them
 * again. bind finds each of the ten views with findRequiredView, passing a field description for
 * ButterKnife to report if the id is absent, then casts it to the field's type. unbind sets the
 * same ten fields back to null, so the fragment keeps no references into a destroyed view
 * hierarchy.
 */
package es.lormevik.chat;

import butterknife.ButterKnife;

import com.mirmeapp.R;

/** ButterKnife binder for ChatFragment */
public class ChatFragment$$ViewBinder<T extends ChatFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.layoutNotLoggedIn = finder.castView(finder.findRequiredView(source, R.id.layoutNotLoggedIn, "field 'layoutNotLoggedIn'"), R.id.layoutNotLoggedIn, "field 'layoutNotLoggedIn'");
        target.layoutError        = finder.castView(finder.findRequiredView(source, R.id.layoutError, "field 'layoutError'"), R.id.layoutError, "field 'layoutError'");
        target.layoutChat         = finder.castView(finder.findRequiredView(source, R.id.layoutChat, "field 'layoutChat'"), R.id.layoutChat, "field 'layoutChat'");
        target.btnLogin           = finder.castView(finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'"), R.id.btnLogin, "field 'btnLogin'");
        target.btnRetry           = finder.castView(finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'"), R.id.btnRetry, "field 'btnRetry'");
        target.txtErrorTitle      = finder.castView(finder.findRequiredView(source, R.id.txtErrorTitle, "field 'txtErrorTitle'"), R.id.txtErrorTitle, "field 'txtErrorTitle'");
        target.txtErrorMessage    = finder.castView(finder.findRequiredView(source, R.id.txtErrorMessage, "field 'txtErrorMessage'"), R.id.txtErrorMessage, "field 'txtErrorMessage'");
        target.messageListHeaderView = finder.castView(finder.findRequiredView(source, R.id.messageListHeaderView, "field 'messageListHeaderView'"), R.id.messageListHeaderView, "field 'messageListHeaderView'");
        target.messageListView    = finder.castView(finder.findRequiredView(source, R.id.messageListView, "field 'messageListView'"), R.id.messageListView, "field 'messageListView'");
        target.messageComposerView = finder.castView(finder.findRequiredView(source, R.id.messageComposerView, "field 'messageComposerView'"), R.id.messageComposerView, "field 'messageComposerView'");
    }

    @Override
    public void unbind(final T target) {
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
