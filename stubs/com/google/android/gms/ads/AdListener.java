// Stand-in for the ad service's AdListener: callbacks that do nothing until overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
