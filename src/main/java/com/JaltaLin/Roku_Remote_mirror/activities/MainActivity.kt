/*
 * Serves as the app's main screen: it adds a banner ad and loads the interstitial and native ads
 * into AdHelper, where the later screens and the exit dialog pick them up. Its buttons open
 * ConnectionActivity, SettingsActivity or the app's store page. Back is overridden to show a
 * bottom exit dialog with quit, rate and cancel buttons, plus the native ad when one has loaded.
 * Quit closes every activity in the task's affinity.
 */
package com.JaltaLin.Roku_Remote_mirror.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class MainActivity : AppCompatActivity() {
    private var bannerAdView: AdView? = null
    /**
     * Adds a 50dp banner from R.string.fb_banner1 to the container and keeps it for onDestroy;
     * load errors are only logged.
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
        setContentView(R.layout.activity_main)

        loadFacebookBannerAd(this@MainActivity, this@MainActivity.findViewById(R.id.fb_banner_ad_main))
        // Loaded on the launcher, so the other screens and the exit dialog can show them later.
        AdHelper.loadFBInterstitialAd(this@MainActivity)
        AdHelper.loadNativeAd(this@MainActivity)

        // CLEAR_TOP returns to an existing ConnectionActivity in the task, closing the screens
        // above it, rather than creating a second one.
        findViewById<CardView>(R.id.btnCastActivity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(

                    Intent(
                        this@MainActivity,
                        ConnectionActivity::class.java
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )

            }
        })
        findViewById<CardView>(R.id.btnSettings).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(

                    Intent(
                        this@MainActivity,
                        SettingsActivity::class.java
                    ).addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        })
        findViewById<CardView>(R.id.btnRateUs).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                rateApp()
            }
        })
    }

    override fun onDestroy() {
        bannerAdView?.destroy()
        super.onDestroy()
    }

    /**
     * Back never finishes this activity directly; it always opens the exit dialog, and only that
     * dialog's quit button leaves the app.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {

        // A fullscreen theme with no title, which the window settings below narrow to full width,
        // content height, a transparent background and bottom gravity, so the dialog appears as a
        // panel at the bottom.
        val exitDialog = Dialog(
            this@MainActivity,
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        )
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitDialog.setContentView(R.layout.dialog_exit)



        // If the window is missing, this is only logged and the dialog is shown with its theme
        // defaults.
        if (exitDialog.window != null) {
            exitDialog.window!!.setLayout(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            exitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            exitDialog.window!!.setGravity(Gravity.BOTTOM)
            exitDialog.setCanceledOnTouchOutside(true)
            exitDialog.setCancelable(true)
        } else {
            Log.i("i", "exitDialog.getWindow is null")
        }
        //loading native ad
        if (AdHelper.nativeAd != null) {
            if (AdHelper.nativeAd!!.isAdLoaded) {
                AdHelper.showNativeAd(
                    this@MainActivity,
                    AdHelper.nativeAd!!,
                    exitDialog.findViewById(R.id.native_ad_container_exit)
                )
            } else {
                AdHelper.loadNativeAd(this@MainActivity)
            }
        }


        exitDialog.findViewById<Button>(R.id.exitDialogBtnQuit)
            .setOnClickListener {
                exitDialog.dismiss()
                // finishAffinity closes this activity and every activity below it with the same
                // affinity, which ends the app's screens in this task.
                ActivityCompat.finishAffinity(this@MainActivity)
            }

        exitDialog.findViewById<Button>(R.id.exitDialogBtnRateUs)
            .setOnClickListener {
                exitDialog.dismiss()
                rateApp()
            }

        exitDialog.findViewById<Button>(R.id.exitDialogBtnCancel)
            .setOnClickListener { exitDialog.dismiss() }


        exitDialog.show()


    }

    private fun rateApp() {
        try {
            startActivity(rateIntentForUrl("market://details"))
        } catch (e: ActivityNotFoundException) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"))
        }
    }

    private fun rateIntentForUrl(url: String): Intent {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("$url?id=$packageName")
        )
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task, separate from this app's
        // screens.
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        intent.addFlags(flags)
        return intent
    }
}
