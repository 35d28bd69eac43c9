// Stand-in for the Audience Network SDK's interstitial. A loaded ad shows at once: displayed, then
// dismissed, and is used up.
package com.facebook.ads

import android.content.Context

class InterstitialAd(context: Context, val placementId: String) : Ad {
    var isAdLoaded = false
        private set
    var timesShown = 0
        private set
    private var listener: InterstitialAdListener? = null

    fun buildLoadAdConfig() = LoadAdConfig.Builder<InterstitialAdListener>()

    fun loadAd(config: LoadAdConfig<InterstitialAdListener>) {
        listener = config.listener
        loadAd()
    }

    /** Loads again with the listener of the last load config. */
    fun loadAd() {
        isAdLoaded = AudienceNetworkAds.deliver(this, listener)
    }

    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        timesShown++
        listener?.onInterstitialDisplayed(this)
        listener?.onInterstitialDismissed(this)
        return true
    }
}
