// Stand-in for the Audience Network SDK, which no registry here serves. It is an ad network with
// nothing to serve: every load ends in onError and no ad is loaded, unless a test switches fill on.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    var isInitialized = false
        private set

    /** Off for the app; only a test's own call turns it on, so that loads fill. */
    var fill = false

    fun initialize(context: Context) {
        isInitialized = true
    }

    /** Ends a load: onAdLoaded with fill, else onError. Returns whether the ad is loaded. */
    internal fun deliver(ad: Ad, listener: AdListener?): Boolean {
        if (fill) listener?.onAdLoaded(ad) else listener?.onError(ad, AdError("No fill"))
        return fill
    }
}
