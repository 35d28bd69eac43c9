/*
 * Lists the storage folders that directly hold video files and shows an ad banner and an
 * interstitial on the screen. onCreate sets the layout, requests the interstitial, loads the
 * banner, binds the RecyclerView adapter to mediaList and then scans storage on the main thread.
 * The scan appends one entry per matching folder to mediaList and notifies the adapter. onDestroy
 * releases the banner.
 */
package com.JaltaLin.Roku_Remote_mirror.activities

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.JaltaLin.Roku_Remote_mirror.utils.adapter.MediaListAdapter
import com.JaltaLin.Roku_Remote_mirror.utils.modal.MediaListModal
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import java.io.File
import java.io.FilenameFilter
import java.util.Locale

class VideoFoldersActivity : AppCompatActivity() {
    /**
     * Null until loadFacebookBannerAd runs; kept so onDestroy can destroy the banner.
     */
    private var bannerAdView: AdView? = null
    /**
     * Passed to the adapter in onCreate; loadAllFolders appends to it and then notifies that
     * adapter.
     */
    private val mediaList = ArrayList<MediaListModal>()
    private var mediaListAdapter: MediaListAdapter? = null

    /**
     * Adds the view to the container before loading and stores it in bannerAdView, so it is
     * released even if loading fails.
     */
    private fun loadFacebookBannerAd(context: Context, fbBannerAdContainer: LinearLayout) {
        val adView = AdView(
            context,
            context.getResources().getString(R.string.fb_banner1),
            AdSize.BANNER_HEIGHT_50
        )
        fbBannerAdContainer.addView(adView)
        bannerAdView = adView

        val adLoadConfig = adView.buildLoadAdConfig()
            .withAdListener(object : AdListener {
                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }

                override fun onError(ad: Ad, adError: AdError) {
                    Log.e("**", "error fb banner: " + adError.errorMessage)
                }

                override fun onAdLoaded(ad: Ad) {
                }
            })
            .build()

        adView.loadAd(adLoadConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_folders)
        AdHelper.displayFBInterstitialAd()

        loadFacebookBannerAd(this, findViewById(R.id.fb_banner_ad_video_folders))


        val recyclerViewVideoFolders: RecyclerView = findViewById(R.id.recyclerViewVideoFolders)
        recyclerViewVideoFolders.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        // Initialize your media list adapter
        mediaListAdapter = MediaListAdapter(this, mediaList)

        recyclerViewVideoFolders.adapter = mediaListAdapter

        // Must run after mediaListAdapter is assigned, because loadAllFolders dereferences it with
        // !!.
        loadAllFolders()

        findViewById<ImageView>(R.id.btnBackFolders).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // Releases the ad before the activity is torn down.
        bannerAdView?.destroy()
        super.onDestroy()
    }


    private fun loadAllFolders() {
        // On Q and later only this app's own external files directory is scanned. A null from
        // getExternalFilesDir, such as when storage is unavailable, leaves the list empty.
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The elvis return exits loadAllFolders entirely, so nothing is added.
            File(getExternalFilesDir(null)?.absolutePath ?: return)
        } else {
            File(Environment.getExternalStorageDirectory().absolutePath)
        }

        // Keep only directories that directly contain at least one video file
        val files = dir.listFiles(FilenameFilter { parent, name ->
            val folder = File(parent, name)
            if (folder.isDirectory) {
                // Only direct children are checked, so a folder whose videos sit one level deeper
                // is skipped. A null child listing counts as empty.
                for (child in folder.listFiles() ?: arrayOf()) {
                    // Lowercasing makes the match case-insensitive: "Clip.MP4" becomes "clip.mp4"
                    // and matches.
                    if (child.name.lowercase(Locale.getDefault()).endsWith(".mp4")) return@FilenameFilter true
                    if (child.name.lowercase(Locale.getDefault()).endsWith(".mkv")) return@FilenameFilter true
                    if (child.name.lowercase(Locale.getDefault()).endsWith(".3gp")) return@FilenameFilter true
                    if (child.name.lowercase(Locale.getDefault()).endsWith(".webm")) return@FilenameFilter true
                    if (child.name.lowercase(Locale.getDefault()).endsWith(".ts")) return@FilenameFilter true
                    if (child.name.lowercase(Locale.getDefault()).endsWith(".avi")) return@FilenameFilter true
                }
            }
            // Reached for plain files and for folders with no matching child.
            false
        })

        // A missing or unreadable root lists as null here, which is treated as empty.
        for (file in files ?: arrayOf()) {
            // Entries keep listFiles order, which is not sorted.
            mediaList.add(MediaListModal(file.name, file.absolutePath))
            // Called once for each added folder rather than once after the loop.
            mediaListAdapter!!.notifyDataSetChanged()
        }


    }
}
