// Stand-in for the Audience Network SDK's banner: an empty view, as a banner with no fill is.
package com.facebook.ads

import android.content.Context
import android.widget.LinearLayout

class AdView(context: Context, val placementId: String, val adSize: AdSize) : LinearLayout(context), Ad {
    fun buildLoadAdConfig() = LoadAdConfig.Builder<AdListener>()

    fun loadAd(config: LoadAdConfig<AdListener>) {
        AudienceNetworkAds.deliver(this, config.listener)
    }

    /** Releases the banner; the stand-in keeps no loader, so there is nothing more to free. */
    fun destroy() {
    }
}
