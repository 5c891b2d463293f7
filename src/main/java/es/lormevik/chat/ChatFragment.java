/*
 * Displays a chat screen that switches between three layouts (not logged in, error, and the chat
 * itself) as the connector calls the ChatView methods. The host injects the connector through
 * setChatClient or setPresenter. The connector is started once the views are bound in
 * onViewCreated and disconnected in onDestroy. When a channel is shown, view models built for that
 * channel's cid drive the header, message list and composer. The list view model's connection
 * state and events are observed to update the header and composer and to finish the activity.
 */
package es.lormevik.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mirmeapp.R;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;
import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;
import io.getstream.chat.android.ui.feature.messages.list.MessageListView;

import unnamed.AttachmentCallback;
import unnamed.BaseFragment;
import unnamed.ChannelHeaderBinder;
import unnamed.ChannelHeaderViewModel;
import unnamed.ChannelViewModelFactory;
import unnamed.ChatConnector;
import unnamed.ChatInitializer;
import unnamed.ChatView;
import unnamed.ConnectionState;
import unnamed.EditMessageAction;
import unnamed.MessageComposerBinder;
import unnamed.MessageComposerViewModel;
import unnamed.MessageListBinder;
import unnamed.MessageListViewModel;

public class ChatFragment extends BaseFragment implements ChatView {
    private static final String TAG = "ChatFragment";

    /**
     * Filled by ButterKnife in onViewCreated and null until then, so the show methods below must
     * not run before the view exists.
     */
    @Bind(R.id.layoutNotLoggedIn) LinearLayout layoutNotLoggedIn;
    @Bind(R.id.layoutError) LinearLayout layoutError;
    @Bind(R.id.layoutChat) LinearLayout layoutChat;

    @Bind(R.id.btnLogin) Button btnLogin;
    @Bind(R.id.btnRetry) Button btnRetry;

    @Bind(R.id.txtErrorTitle) TextView txtErrorTitle;
    @Bind(R.id.txtErrorMessage) TextView txtErrorMessage;

    @Bind(R.id.messageListHeaderView) MessageListHeaderView messageListHeaderView;
    @Bind(R.id.messageListView) MessageListView messageListView;
    @Bind(R.id.messageComposerView) MessageComposerView messageComposerView;

    /**
     * Created lazily by the first showLoading call and reused after that; onDestroy dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * ChatActivity sets this right after committing the fragment. Because the commit runs later,
     * the connector is normally in place by the time onViewCreated checks it.
     */
    public ChatConnector chatClient;
    public ChannelHeaderViewModel channelHeaderViewModel;
    public MessageListViewModel messageListViewModel;
    public MessageComposerViewModel messageComposerViewModel;

    /**
     * The host activity implements this to start sign-in; the login button calls it only when the
     * host does.
     */
    public interface SignInRequestListener {
        void onSignInRequested();
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ChatInitializer.getInstance().init(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listener setup below, since btnLogin and btnRetry stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, getView());

        btnLogin.setOnClickListener(this::onLoginClick);
        btnRetry.setOnClickListener(this::onRetryClick);

        // setChatClient only stores the connector, so a connector set after this point is not
        // started here.
        if (chatClient != null) {
            chatClient.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are null-checked because the dialog may never have been shown and the connector may
        // never have been set.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (chatClient != null) {
            chatClient.disconnect();
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        setChatClient((ChatConnector) presenter);
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The dialog is built once and made non-cancelable so the user cannot dismiss it while
        // connecting. Later calls only show or dismiss that same instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireContext());
            progressDialog.setMessage("Conectando al chat...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (isLoading) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // Each show method hides the other two layouts before revealing its own, so after any of
        // them exactly one of chat, error and not-logged-in is visible.
        Log.d(TAG, "Showing error: " + message);
        layoutChat.setVisibility(View.GONE);
        layoutNotLoggedIn.setVisibility(View.GONE);
        txtErrorTitle.setText(R.string.chat_error_loading);
        txtErrorMessage.setText(message);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectionError() {
        // Reuses the error layout from showError with a fixed connection title and message; its
        // retry button calls the connector's retry.
        layoutChat.setVisibility(View.GONE);
        layoutNotLoggedIn.setVisibility(View.GONE);
        txtErrorTitle.setText(R.string.chat_connection_error);
        txtErrorMessage.setText("No se pudo conectar al chat. Verifica tu conexión a internet.");
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showChannel(Channel channel) {
        Log.d(TAG, "Showing chat for channel: " + channel.getCid());
        layoutNotLoggedIn.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        layoutChat.setVisibility(View.VISIBLE);

        // Switches to the chat layout first, then wires its views to the given channel.
        bindChannel(channel);
    }

    @Override
    public void showNotLoggedIn() {
        layoutChat.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        layoutNotLoggedIn.setVisibility(View.VISIBLE);
    }

    public final void onLoginClick(View v) {
        if (getActivity() instanceof SignInRequestListener) {
            ((SignInRequestListener) getActivity()).onSignInRequested();
        }
    }

    public final void onRetryClick(View v) {
        if (chatClient != null) {
            chatClient.retry();
        }
    }

    public final void bindChannel(Channel channel) {
        Context context = requireContext();

        // The factory is keyed on the channel cid, and the provider is scoped to this fragment, so
        // the three view models below share that cid and this fragment as their owner.
        ViewModelProvider.Factory factory = new ChannelViewModelFactory.Builder(context)
            .setCid(channel.getCid())
            .build();

        ViewModelProvider provider = new ViewModelProvider(this, factory);

        channelHeaderViewModel = provider.get(ChannelHeaderViewModel.class);
        messageListViewModel = provider.get(MessageListViewModel.class);
        messageComposerViewModel = provider.get(MessageComposerViewModel.class);

        // Each binder pairs one view model with the matching view from the layout.
        ChannelHeaderBinder.bind(channelHeaderViewModel, messageListHeaderView, this);
        MessageListBinder.bind(messageListViewModel, messageListView, this);
        MessageComposerBinder.bind(messageComposerViewModel, messageComposerView, this);

        messageComposerView.setAttachmentsButtonClickListener(ChatFragment::getAttachmentCallback);

        // LiveData observers tied to this fragment's lifecycle stop receiving updates once it is
        // destroyed.
        messageListViewModel.getConnectionState().observe(this, this::handleConnectionState);
        messageListView.setMessageEditHandler(this::onMessageEdit);
        messageListViewModel.getEvents().observe(this, this::handleNavigation);
        messageListHeaderView.setBackButtonClickListener(this::onHeaderBackClick);
    }

    public void setChatClient(ChatConnector chatClient) {
        this.chatClient = chatClient;
    }

    /**
     * Connected hands the channel to the header and gives the composer a new Connected state
     * wrapping the same channel. Disconnected clears the header and marks the composer
     * disconnected. Any other state is ignored.
     */
    public final void handleConnectionState(ConnectionState connectionState) {
        if (connectionState instanceof ConnectionState.Connected) {
            ConnectionState.Connected connected = (ConnectionState.Connected) connectionState;
            channelHeaderViewModel.setChannel(connected.getChannel());
            messageComposerViewModel.setConnected(new ConnectionState.Connected(connected.getChannel()));
        } else if (connectionState instanceof ConnectionState.Disconnected) {
            channelHeaderViewModel.clearChannel();
            messageComposerViewModel.setDisconnected();
        }
    }

    public final void onMessageEdit(Message message) {
        // The edit is handed to the composer as an action carrying the message, so the composer,
        // not the list, performs it.
        messageComposerViewModel.setAction(new EditMessageAction(message));
    }

    public static AttachmentCallback getAttachmentCallback() {
        return null;
    }

    public final void handleNavigation(MessageListViewModel.Event event) {
        // Only a Finish event acts, and it closes the host activity only while the fragment is
        // still attached; other events are ignored.
        if (event instanceof MessageListViewModel.Event.Finish) {
            Activity act = getActivity();
            if (act != null) {
                act.finish();
            }
        }
    }

    public final void onHeaderBackClick() {
        // The header's back button goes through the list view model as a navigation action rather
        // than closing the activity directly. Any Finish event that results is handled by
        // handleNavigation.
        messageListViewModel.onAction(MessageListViewModel.Action.Navigation.Back);
    }
}
