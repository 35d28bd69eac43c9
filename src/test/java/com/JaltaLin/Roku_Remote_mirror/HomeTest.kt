/*
 * Robolectric tests of the home screen. The launcher starts the app on MainActivity, with a banner
 * and three cards. The cards open the connection and settings screens, and the rate card opens the
 * store. Back does not close the app but shows an exit dialog with cancel, rate and quit buttons.
 * Rate uses the market link when any app takes it and the web page otherwise.
 */
package com.JaltaLin.Roku_Remote_mirror

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.JaltaLin.Roku_Remote_mirror.activities.ConnectionActivity
import com.JaltaLin.Roku_Remote_mirror.activities.MainActivity
import com.JaltaLin.Roku_Remote_mirror.activities.SettingsActivity
import com.JaltaLin.Roku_Remote_mirror.utils.adHelpers.ApplicationHelper
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class HomeTest {
    /**
     * The rate button tries this link first and uses the web URL below only when no app takes it.
     */
    private val market = "market://details?id=com.JaltaLin.Roku_Remote_mirror"
    private val web = "https://play.google.com/store/apps/details?id=com.JaltaLin.Roku_Remote_mirror"

    @Before
    fun setUp() = resetAds()

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun launcherStartsTheAppOnHomeWithBannerAndCards() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ApplicationHelper)
        // No activity has been built yet, so this initialisation must come from the application's
        // own start.
        assertTrue(AudienceNetworkAds.isInitialized)
        // The manifest's launcher entry must point to MainActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val home = home()
        assertTrue(home.findViewById<LinearLayout>(R.id.fb_banner_ad_main).getChildAt(0) is AdView)
        for (card in listOf(R.id.btnCastActivity, R.id.btnSettings, R.id.btnRateUs)) {
            // isShown is true only when the card and all its parents are visible.
            assertTrue(home.findViewById<View>(card).isShown)
        }
    }

    @Test
    fun cardsOpenConnectionAndSettings() {
        val home = home()
        home.findViewById<View>(R.id.btnCastActivity).performClick()
        assertEquals(ConnectionActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.btnSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun rateUsOpensTheMarketLinkElseTheWebStorePage() {
        val home = home()
        home.findViewById<View>(R.id.btnRateUs).performClick()
        assertEquals(market, shadowOf(home).nextStartedActivity.dataString)

        // No app takes the market link: only a browser takes the web page.
        checkActivities()
        letAnAppTake(Intent(Intent.ACTION_VIEW, Uri.parse(web)))
        home.findViewById<View>(R.id.btnRateUs).performClick()
        assertEquals(web, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun backOpensTheExitDialogWithCancelRateUsAndQuit() {
        val home = home()
        // Back leaves home open and shows the exit dialog at the bottom of the window.
        home.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(home.isFinishing)
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        dialog.findViewById<View>(R.id.exitDialogBtnCancel).performClick()
        assertFalse(dialog.isShowing)

        // Each back press builds a new dialog, so the latest one is fetched again.
        home.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.exitDialogBtnRateUs).performClick()
        assertFalse(dialog.isShowing)
        // Rate us closes the dialog and opens the same market link as the rate card.
        assertEquals(market, shadowOf(home).nextStartedActivity.dataString)

        home.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exitDialogBtnQuit).performClick()
        assertTrue(home.isFinishing)
    }
}
