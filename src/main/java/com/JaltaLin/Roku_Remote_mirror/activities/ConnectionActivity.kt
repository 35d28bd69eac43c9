/*
 * Runs the screen that starts screen mirroring through the system's display settings or, once
 * storage access is granted, opens VideoFoldersActivity. On creation it shows the shared
 * interstitial held by AdHelper and adds a banner ad, which is kept in bannerAdView so onDestroy
 * can release it. The casting button needs location services turned on; if they are off, it shows
 * a dialog that leads to the location settings. The media button goes through
 * askStoragePermission, and when request 222 returns granted, onRequestPermissionsResult continues
 * on the same path into proceedAfterPermission.
 */
package com.JaltaLin.Roku_Remote_mirror.activities

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class ConnectionActivity : AppCompatActivity() {
    /**
     * Stays null until loadFacebookBannerAd runs; onDestroy reads it to release the banner.
     */
    private var bannerAdView: AdView? = null

    /**
     * The order matters: askStoragePermission checks index 0 and 1 one by one, and
     * onRequestPermissionsResult reads grantResults in this same order.
     */
    private val permissionsRequired = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Builds a 50dp-high banner from the placement id in R.string.fb_banner1 and adds it to the
     * container before loading, so it fills in when the ad arrives. It is recorded for onDestroy,
     * and a load failure is only logged.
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
        setContentView(R.layout.activity_connection)

        // Shows the interstitial that MainActivity's onCreate loaded through AdHelper.
        AdHelper.displayFBInterstitialAd()


        loadFacebookBannerAd(
            this@ConnectionActivity,
            this@ConnectionActivity.findViewById(R.id.fb_banner_ad_connection)
        )


        findViewById<CardView>(R.id.btnStartCasting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Casting is tried only with location on, since the dialog in enableLocation says
                // location is needed to find nearby devices; otherwise nothing is launched.
                if (isLocationEnabled(this@ConnectionActivity)) {
                    try {
                        // Tries three settings actions in turn, each only if the one before threw:
                        // the wireless display settings, a vendor-specific picker action, then
                        // cast settings. The first fallback catches only ActivityNotFoundException
                        // and the later ones catch any Exception. If all three fail, a toast
                        // reports the device as unsupported.
                        startActivity(Intent("android.settings.WIFI_DISPLAY_SETTINGS"))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        try {
                            startActivity(Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"))
                        } catch (e1: Exception) {
                            try {
                                startActivity(Intent("android.settings.CAST_SETTINGS"))
                            } catch (e3: Exception) {
                                Toast.makeText(
                                    this@ConnectionActivity.applicationContext,
                                    "Device not supported",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    }

                } else {
                    enableLocation()
                }
            }
        })
        findViewById<CardView>(R.id.btnMediaPlayer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                askStoragePermission()
            }
        })
        findViewById<ImageView>(R.id.btnBackConnection).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

    }

    override fun onDestroy() {
        // ?. skips the call when no banner was created; the banner is destroyed before
        // super.onDestroy.
        bannerAdView?.destroy()
        super.onDestroy()
    }

    private fun askStoragePermission() {
        // Before API 23, permissions are granted at install time, so the code goes straight on;
        // from API 23 both storage permissions must be held at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(applicationContext, permissionsRequired.get(0)) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(applicationContext, permissionsRequired.get(1)) == PackageManager.PERMISSION_GRANTED
            ) {
                proceedAfterPermission()
            } else {
                // The code 222 must match the value checked in onRequestPermissionsResult, or the
                // grant would never lead on to VideoFoldersActivity.
                ActivityCompat.requestPermissions(this, permissionsRequired, 222)
            }
        } else {
            proceedAfterPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 222) {
            // Continues only when both results are granted; after any denial the user stays on
            // this screen with no message.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission()
            }
        }
    }

    private fun proceedAfterPermission() {

        // CLEAR_TOP reuses a VideoFoldersActivity already in the task and closes the activities
        // above it instead of stacking a second copy.
        startActivity(
            Intent(
                this@ConnectionActivity,
                VideoFoldersActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Enable opens the system location settings and Cancel just closes the dialog. Nothing checks
     * again on return, so the user must tap the cast button once more.
     */
    private fun enableLocation() {
        val alertDialog = AlertDialog.Builder(
            this
        )
        alertDialog.setTitle("Location Needed")
        alertDialog.setMessage("Please enable location to find near by devices.")
        alertDialog.setPositiveButton("Enable", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
            }
        })
        alertDialog.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.cancel()
            }
        })
        alertDialog.show()
    }

    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager: LocationManager = context.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        // LocationManagerCompat chooses the right platform query for the device's API level, so
        // this check works on older releases as well.
        return LocationManagerCompat.isLocationEnabled(
            locationManager
        )
    }
}
