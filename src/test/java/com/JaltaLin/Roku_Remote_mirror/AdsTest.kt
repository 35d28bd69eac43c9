package com.JaltaLin.Roku_Remote_mirror

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import com.JaltaLin.Roku_Remote_mirror.activities.ConnectionActivity
import com.JaltaLin.Roku_Remote_mirror.activities.HelpActivity
import com.JaltaLin.Roku_Remote_mirror.activities.MainActivity
import com.JaltaLin.Roku_Remote_mirror.activities.SettingsActivity
import com.JaltaLin.Roku_Remote_mirror.activities.VideoFoldersActivity
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.AdHelper
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAdLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = resetAds()

    /**
     * setup() runs create, start and resume, so any ad load that the home screen starts has
     * already ended when this returns.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun interstitialLoadedOnHomeShowsOnEnteringScreensAndLoadsAgain() {
        // Fill must be switched on before home(), so that the load home starts ends in onAdLoaded.
        AudienceNetworkAds.fill = true
        home()
        val interstitial = AdHelper.interstitialAd!!
        assertTrue(interstitial.isAdLoaded)
        // SettingsActivity is left out because its onCreate, shown in this document, never touches
        // AdHelper.
        listOf(ConnectionActivity::class.java, HelpActivity::class.java, VideoFoldersActivity::class.java)
            .forEachIndexed { entered, screen ->
                Robolectric.buildActivity(screen).setup()
                assertEquals(entered + 1, interstitial.timesShown)
                assertTrue(interstitial.isAdLoaded)
            }
    }

    @Test
    fun exitDialogShowsTheLoadedNativeAd() {
        AudienceNetworkAds.fill = true
        home().onBackPressed()
        val container = ShadowDialog.getLatestDialog().findViewById<NativeAdLayout>(R.id.native_ad_container_exit)
        assertEquals(1, container.childCount)
        assertEquals("Test ad", container.findViewById<TextView>(R.id.native_ad_title).text.toString())
    }

    @Test
    fun withNoFillNothingShowsAndTheExitDialogLoadsANativeAdAgain() {
        val home = home()
        Robolectric.buildActivity(ConnectionActivity::class.java).setup()
        // fill is still false from resetAds, so the load ended in onError, and show, if called,
        // returns false without counting.
        assertEquals(0, AdHelper.interstitialAd!!.timesShown)

        val unloaded = AdHelper.nativeAd
        home.onBackPressed()
        assertEquals(0, ShadowDialog.getLatestDialog().findViewById<NativeAdLayout>(R.id.native_ad_container_exit).childCount)
        // A different object means the back press made and requested a new NativeAd instead of
        // reusing the one that failed.
        assertNotSame(unloaded, AdHelper.nativeAd)
    }

    @Test
    fun offlineNoInterstitialIsRequestedAndEveryScreenStillOpens() {
        val app = RuntimeEnvironment.getApplication()
        // A null active network makes the app see no connection, and the null check below shows
        // that no interstitial is even created then.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        home()
        assertNull(AdHelper.interstitialAd)
        for (screen in listOf(ConnectionActivity::class.java, SettingsActivity::class.java,
                HelpActivity::class.java, VideoFoldersActivity::class.java)) {
            // isFinishing is false, so no screen closed itself for lack of an ad.
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing)
        }
    }
}
