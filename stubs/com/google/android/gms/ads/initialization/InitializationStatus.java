// Stand-in for the Mobile Ads SDK's initialisation status (no adapters behind the plain SDK).
package com.google.android.gms.ads.initialization;

/**
 * Empty in this stub; the SDK's interface has getAdapterStatusMap().
 */
public interface InitializationStatus {
}
