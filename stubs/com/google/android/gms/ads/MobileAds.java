// Stand-in for the Google Mobile Ads SDK: plain, no ad network behind it; initialisation reports
// completion on the main thread and no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final InitializationStatus STATUS = new InitializationStatus() { };

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The context is not read in this stub; the real SDK initialises with it.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(STATUS));
    }
}
