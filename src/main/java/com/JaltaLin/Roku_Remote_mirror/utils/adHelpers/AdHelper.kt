/*
 * Loads and shows ads through the com.facebook.ads SDK, keeping the current interstitial and
 * native ad in shared properties of a singleton. loadFBInterstitialAd must run before
 * displayFBInterstitialAd can show anything, and after each dismissal the listener reloads the
 * stored interstitial so it is ready again. loadNativeAd stores a new NativeAd and starts its
 * request, while showNativeAd takes a native ad as a parameter, fills native_ad_layout from its
 * metadata and registers the title and call-to-action for clicks.
 */
package com.JaltaLin.Roku_Remote_mirror.utils.adHelpers

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.JaltaLin.Roku_Remote_mirror.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

object AdHelper {


    /**
     * Written by loadNativeAd; showNativeAd never reads it, so callers pass this ad to it
     * themselves.
     */
    var nativeAd: NativeAd? = null
    /**
     * Treats a connecting network as available, so a load can start before the link is fully up;
     * with no active network it returns false.
     */
    private fun isNetworkAvailable(mContext: Context): Boolean {
        val connectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    var interstitialAd: InterstitialAd? = null
    /**
     * Does nothing when offline. Each call replaces interstitialAd with a new ad object. Any
     * exception from creating or loading is logged and swallowed, so callers never see a failure.
     */
    fun loadFBInterstitialAd(mContext: Context) {
        try {
            if (isNetworkAvailable(mContext)) {
                interstitialAd = InterstitialAd(
                    mContext,
                    mContext.resources.getString(R.string.fb_intersititial_ad)
                )

                val interstitialAdListener: InterstitialAdListener = object :
                    InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        // Interstitial ad displayed callback
                    }

                    // The listener reads the property, not its ad parameter, so after a later call
                    // has replaced interstitialAd it is the newer object that gets reloaded.
                    override fun onInterstitialDismissed(ad: Ad) {
                        // Reload the interstitial so it is ready for the next display
                        if (interstitialAd != null)
                            interstitialAd!!.loadAd()

                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        // Ad error callback
                    }

                    override fun onAdLoaded(ad: Ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    override fun onAdClicked(ad: Ad) {
                        // Ad clicked callback
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        // Ad impression logged callback
                    }
                }

                val loadAdConfig = interstitialAd!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
                interstitialAd!!.loadAd(loadAdConfig)
            }
        } catch (e: Exception) {
            Log.e("**", "fb exception:$e")
        }
    }

    /**
     * Shows nothing when no interstitial exists yet (offline, or never loaded) or its request has
     * not finished, so an early call has no effect instead of failing.
     */
    fun displayFBInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd!!.isAdLoaded) {
                interstitialAd!!.show()
            }
        }
    }

    /**
     * Unlike the interstitial path there is no network check or catch, so exceptions reach the
     * caller; every callback is empty, so nothing here reacts when the ad loads or fails.
     */
    fun loadNativeAd(context: Context) {
        nativeAd = NativeAd(context, context.resources.getString(R.string.fb_native_ad))

        val listener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }
        // Request an ad
        val loadAdConfig = nativeAd!!.buildLoadAdConfig().withAdListener(listener).build()
        nativeAd!!.loadAd(loadAdConfig)
    }

    /**
     * All text is read from the ad at once, so it should have finished loading; unregisterView
     * first detaches views from any earlier display.
     */
    fun showNativeAd(
        mContext: Context?,
        nativeAd: NativeAd,
        nativeAdLayout: NativeAdLayout,
    ) {
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(mContext)
        // Inflate the Ad view.
        val adView =
            inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false) as LinearLayout
        // Inflating with attachToRoot false takes layout params from nativeAdLayout, and the view
        // is then added here explicitly.
        nativeAdLayout.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = adView.findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(mContext, nativeAd, nativeAdLayout)
        // Clearing drops any children the layout file put in the container, leaving the options
        // view as its only child at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdTitle: TextView = adView.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext())
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for
        // ads without a call to action.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation())

        // Create a list of clickable views
        val clickableViews: MutableList<View?> = ArrayList<View?>()
        // Only the title and call-to-action go in this list; body, social context and sponsored
        // label are not made clickable.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            clickableViews
        )
    }
}
