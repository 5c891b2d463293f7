/*
 * Tests of ChatActivity's ChatFragment, which shows exactly one of three layouts: signed out,
 * error or chat. signIn() creates a fresh FirebaseAuth user and returns its uid. open() builds and
 * resumes the activity and drains the main looper so the chat connection settles. The tests drive
 * sign-in results, the network state through ConnectivityManager's shadow, a user deactivated
 * through ChatServer, the teardown of the lifecycle, and sending and editing messages through the
 * fragment's list, composer and header views.
 */
package es.lormevik.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.mirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.client.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static int accounts;
    private ActivityController<ChatActivity> controller;

    private String signIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("chat" + ++accounts + "@test.es", "secreto1");
        // The uid is read right after creation, which relies on the new user being signed in.
        return auth.getCurrentUser().getUid();
    }

    private ChatFragment open() {
        controller = Robolectric.buildActivity(ChatActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment();
    }

    private ChatFragment fragment() {
        return (ChatFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void assertShown(ChatFragment f, View shown) {
        // Every layout other than the expected one must be GONE, not INVISIBLE.
        for (View layout : new View[] {f.layoutNotLoggedIn, f.layoutError, f.layoutChat}) {
            assertEquals(layout == shown ? View.VISIBLE : View.GONE, layout.getVisibility());
        }
    }

    private static String row(ChatFragment f, int i) {
        // Message rows are the children of the list view's first child, and each row is a
        // TextView.
        ViewGroup rows = (ViewGroup) f.messageListView.getChildAt(0);
        // A negative index counts from the end: with 5 rows, -1 gives index 4, the last row.
        return ((TextView) rows.getChildAt(i < 0 ? rows.getChildCount() + i : i)).getText().toString();
    }

    private static void send(ChatFragment f, String text) {
        f.messageComposerView.getInputField().setText(text);
        f.messageComposerView.getSendButton().performClick();
    }

    @Test
    public void signedOutShowsSignInAndSuccessRecreatesSignedIn() {
        FirebaseAuth.getInstance().signOut();
        ChatFragment f = open();
        assertShown(f, f.layoutNotLoggedIn);

        f.btnLogin.performClick();
        ShadowActivity shadow = shadowOf(controller.get());
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), request.getComponent().getClassName());
        // A cancelled result must leave the signed-out layout in place.
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        assertShown(fragment(), fragment().layoutNotLoggedIn);

        // The user is created before RESULT_OK arrives, so a session exists when the result is
        // handled. The original request intent is reused.
        signIn();
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent());
        // Drains the looper so the fragment, fetched again below, has connected and shows the
        // chat.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(fragment(), fragment().layoutChat);
    }

    @Test
    public void signedInConnectsWithLoadingThenSentMessageShows() {
        signIn();
        // Stops before resume and before draining the looper, so the loading dialog can be seen
        // while the connection is pending.
        controller = Robolectric.buildActivity(ChatActivity.class).create().start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Once the connection completes, the loading dialog must be dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment f = fragment();
        assertFalse(loading.isShowing());
        assertShown(f, f.layoutChat);
        assertEquals("Chat general", f.messageListHeaderView.getTitleView().getText().toString());

        send(f, "Hola a todos");
        // The newest row ends with ": " and the text, and the composer is emptied after sending.
        assertTrue(row(f, -1).endsWith(": Hola a todos"));
        assertEquals("", f.messageComposerView.getInputField().getText().toString());
    }

    @Test
    public void networkDownShowsConnectionErrorAndRetryConnects() {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before retrying.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the fragment must show the error layout with the
        // connection-error title.
        shadowOf(cm).setActiveNetworkInfo(null);
        ChatFragment f = open();
        assertShown(f, f.layoutError);
        assertEquals(f.getString(R.string.chat_connection_error), f.txtErrorTitle.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retry runs only after the network is back; draining the looper lets the connection
        // finish.
        f.btnRetry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(f, f.layoutChat);
    }

    @Test
    public void refusedConnectionShowsTheServersError() {
        // The server refuses the deactivated uid. The error layout then shows the loading-error
        // title and the server's message.
        ChatServer.deactivateUser(signIn());
        ChatFragment f = open();
        assertShown(f, f.layoutError);
        assertEquals(f.getString(R.string.chat_error_loading), f.txtErrorTitle.getText().toString());
        assertTrue(f.txtErrorMessage.getText().toString().contains("deactivated"));
    }

    @Test
    public void leavingTheScreenDisconnects() {
        signIn();
        open();
        // Tearing the activity down must leave ChatClient holding no general channel.
        controller.pause().stop().destroy();
        assertNull(ChatClient.instance().getChannel("messaging:general"));
    }

    @Test
    public void editDisconnectionAndBackHooksWork() {
        signIn();
        ChatFragment f = open();
        send(f, "Mensaje con erata");
        ViewGroup rows = (ViewGroup) f.messageListView.getChildAt(0);
        // A long press on the newest row loads its text into the composer. Sending then replaces
        // that message, so the newest row shows the corrected text.
        rows.getChildAt(rows.getChildCount() - 1).performLongClick();
        assertEquals("Mensaje con erata", f.messageComposerView.getInputField().getText().toString());
        send(f, "Mensaje corregido");
        assertTrue(row(f, -1).endsWith(": Mensaje corregido"));

        // After a disconnect, the header title is cleared and the send button is disabled.
        ChatClient.instance().disconnect();
        assertEquals("", f.messageListHeaderView.getTitleView().getText().toString());
        assertFalse(f.messageComposerView.getSendButton().isEnabled());

        // The header's first child acts as back and finishes the activity.
        f.messageListHeaderView.getChildAt(0).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
