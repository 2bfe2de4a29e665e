// Stand-in for Google Mobile Ads' InitializationStatus (19.x): reported once initialization completes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
