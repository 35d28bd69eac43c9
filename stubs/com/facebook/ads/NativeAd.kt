// Stand-in for the Audience Network SDK's native ad and its views. A filled ad carries plain test
// texts; its registered views report clicks to the listener.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

class NativeAd(context: Context, val placementId: String) : Ad {
    var isAdLoaded = false
        private set
    private var listener: NativeAdListener? = null
    private var clickableViews: List<View?> = emptyList()

    fun buildLoadAdConfig() = LoadAdConfig.Builder<NativeAdListener>()

    fun loadAd(config: LoadAdConfig<NativeAdListener>) {
        listener = config.listener
        isAdLoaded = AudienceNetworkAds.deliver(this, listener)
    }

    /**
     * These getters return fixed texts even before any load, unlike the SDK, whose getters give
     * the loaded ad's own assets.
     */
    fun getAdvertiserName() = "Test ad"
    fun getAdBodyText() = "Test ad of placement $placementId"
    fun getAdSocialContext() = ""
    fun hasCallToAction() = true
    fun getAdCallToAction() = "Learn more"
    fun getSponsoredTranslation() = "Sponsored"

    fun registerViewForInteraction(view: View, mediaView: MediaView, clickableViews: List<View?>) {
        this.clickableViews = clickableViews
        clickableViews.forEach { it?.setOnClickListener { listener?.onAdClicked(this) } }
    }

    fun unregisterView() {
        clickableViews.forEach { it?.setOnClickListener(null) }
        clickableViews = emptyList()
    }
}

class NativeAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class AdOptionsView(context: Context?, nativeAd: NativeAd, nativeAdLayout: NativeAdLayout) : LinearLayout(context)
