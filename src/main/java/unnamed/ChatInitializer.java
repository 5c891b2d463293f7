/*
 * A single shared holder of chat work that waits for setup. runAfterInit queues the work, and init
 * sets up the client and then runs the queue once.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.getstream.chat.android.client.ChatClient;

/**
 * Sets the chat client up when the chat screen's activity exists, and runs the work that waited
 * for it: the screen starts its connector (onViewCreated) before it inits the chat (onActivityCreated).
 */
public class ChatInitializer {
    private static final ChatInitializer INSTANCE = new ChatInitializer();

    private final List<Runnable> afterInit = new ArrayList<>();
    private Context appContext;

    public static ChatInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        ChatClient.initialize();
        // The work runs from a copy taken after the queue is cleared. Work that queues more
        // therefore does not change the list being iterated, and the new work waits for the next
        // init.
        List<Runnable> work = new ArrayList<>(afterInit);
        afterInit.clear();
        for (Runnable runnable : work) {
            runnable.run();
        }
    }

    /** Runs the work at the next init, which the screen makes right after it starts. */
    public void runAfterInit(Runnable work) {
        // Work queued after init has already run waits for a later init.
        afterInit.add(work);
    }

    public boolean isNetworkAvailable() {
        // Needs init to have run first, since init sets appContext.
        return NetworkUtils.isNetworkAvailable(appContext);
    }
}
