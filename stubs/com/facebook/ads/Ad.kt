// Stand-in for the Audience Network SDK: the ad, error, size, listener and load-config types.
package com.facebook.ads

interface Ad

class AdError(val errorMessage: String)

/**
 * This stub has one banner size, while the SDK's AdSize class defines several.
 */
enum class AdSize { BANNER_HEIGHT_50 }

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad)
}

class LoadAdConfig<L : AdListener>(val listener: L?) {
    class Builder<L : AdListener> {
        private var listener: L? = null

        fun withAdListener(listener: L) = apply { this.listener = listener }

        fun build() = LoadAdConfig(listener)
    }
}
