// Stand-in for Firebase's app object: hands out the application context of the running process.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    // The real one is initialised by a content provider; the stand-in asks the process for its application.
    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
