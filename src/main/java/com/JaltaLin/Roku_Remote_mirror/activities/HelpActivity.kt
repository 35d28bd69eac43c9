/*
 * Shows a three-page help walkthrough, where each tap on the next button swaps the image and text
 * to the page stored in nextPage and then moves that index on. The pages cycle without end:
 * starting from nextPage = 1, taps show ic_info2, ic_info3, ic_info1, ic_info2 and so on. Like the
 * other screens, it shows the shared interstitial, adds a banner ad and destroys that banner in
 * onDestroy.
 */
package com.JaltaLin.Roku_Remote_mirror.activities

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class HelpActivity : AppCompatActivity() {
    private var bannerAdView: AdView? = null
    /**
     * Index of the page the next tap will show, not of the page on screen; because it starts at 1,
     * the first tap shows ic_info2.
     */
    private var nextPage = 1
    /**
     * Same banner setup as the other screens: a placement from R.string.fb_banner1, kept in
     * bannerAdView for onDestroy, with errors only logged.
     */
    private fun loadFacebookBannerAd(context: Context, fbBannerAdContainer: LinearLayout) {
        //facebook banner ad
        val adView = AdView(
            context, context.resources.getString(R.string.fb_banner1),
            AdSize.BANNER_HEIGHT_50
        )

        fbBannerAdContainer.addView(adView)
        bannerAdView = adView
        // Create an ad listener to get notified when the ad is loaded, clicked etc.
        val adListener: AdListener = object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                Log.e("**", "error fb banner: ${adError.errorMessage}")
            }

            override fun onAdLoaded(ad: Ad) {
                // Ad loaded callback
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        // Request an ad
        adView.loadAd(
            adView.buildLoadAdConfig().withAdListener(adListener).build()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        // Shows the interstitial that MainActivity loaded earlier through AdHelper.
        AdHelper.displayFBInterstitialAd()


        loadFacebookBannerAd(
            this@HelpActivity,
            this@HelpActivity.findViewById(R.id.fb_banner_ad_help)
        )


        // Without a movement method, text longer than the TextView's height could not be scrolled
        // inside it; this applies to every page set later.
        findViewById<TextView>(R.id.txtHelp).movementMethod = ScrollingMovementMethod()
        findViewById<CardView>(R.id.nextBtn).setOnClickListener {
            // Only 0, 1 and 2 are handled. Any other value would make taps do nothing, so every
            // branch must leave nextPage in that range.
            when (nextPage) {
                0 -> {
                    findViewById<ImageView>(R.id.imgHelp).setImageResource(R.drawable.ic_info1)
                    findViewById<TextView>(R.id.txtHelp).text =
                        "1.\t\tEnable Screen Cast/Screen Mirroring on your TV.\n1.1.\t\tThese settings may be under different names on different devices such as Screen Cast, Wireless Display etc.\n2.\t\tPress \"Screen Mirroring\" from the app on your phone and then press \"Start Mirroring\".";
                    // Moves to 2, so the next tap shows the last page.
                    nextPage++
                }
                1 -> {
                    findViewById<ImageView>(R.id.imgHelp).setImageResource(R.drawable.ic_info2)
                    findViewById<TextView>(R.id.txtHelp).text =
                        "3.\t\tThis will take you to your device settings.\n4.\t\tIf you can't see the devices click on the three dots on top right side.\n5.\t\tMake sure \"Enable Wireless Display\" is checked & Gps is enabled (Gps is required to scan for near by devices)";
                    nextPage++

                }
                2 -> {
                    findViewById<ImageView>(R.id.imgHelp).setImageResource(R.drawable.ic_info3)
                    findViewById<TextView>(R.id.txtHelp).text =
                        "6.\t\tSelect your TV from the list of devices and your phone's display will be connected to your TV.\n7.\t\tAt this point you can press back and press \"Media Player\" to start playing videos to your TV from the app.\n8.\t\tPlease note that these settings a built in by the manufacturer of the device and this functionality may not be available on certain devices.";
                    // Wraps back to 0 after the last page so the walkthrough starts over at
                    // ic_info1.
                    nextPage = 0
                }
            }
        }
    }

    /**
     * Releases the banner before the activity is torn down; ?. handles the case where none was
     * created.
     */
    override fun onDestroy() {
        bannerAdView?.destroy()
        super.onDestroy()
    }
}
