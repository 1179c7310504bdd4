package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's full-screen ad. There is no ad inventory here: none ever loads. */
public class InterstitialAd
{
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
