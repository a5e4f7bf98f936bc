package com.app.solodroidwallpaperjson.ads;

import android.util.Log;

/** Stand-in for the ad network, not rebuilt here: it shows no ads and logs each call. */
public class AdNetwork {

    public void showInterstitialAd() {
        Log.d("AdNetwork", "showInterstitialAd");
    }

    public void destroyBannerAd() {
        Log.d("AdNetwork", "destroyBannerAd");
    }

}
