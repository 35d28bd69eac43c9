/*
 * Robolectric tests of the casting screen. Start casting tries the Wi-Fi display settings, then a
 * picker intent, then the cast settings, and shows a toast if no app takes any of them. With
 * location off it asks for location in a dialog instead. The media player button opens the video
 * folders only when both storage permissions are held or granted. Each test reads the activity
 * that a click started from the shadow's queue, and reading an entry removes it.
 */
package com.JaltaLin.Roku_Remote_mirror

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.JaltaLin.Roku_Remote_mirror.activities.ConnectionActivity
import com.JaltaLin.Roku_Remote_mirror.activities.VideoFoldersActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    /**
     * The two storage permissions, in the order the activity asks for them. assertArrayEquals
     * compares them element by element, so the order matters.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun setUp() = resetAds()

    /**
     * Location is set on the shadow LocationManager before the activity is built, so the activity
     * sees that state from its first click.
     */
    private fun connection(locationOn: Boolean = true): ConnectionActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(locationOn)
        return Robolectric.buildActivity(ConnectionActivity::class.java).setup().get()
    }

    /**
     * Returns the action of the intent the click started, or null when nothing started, as happens
     * when a dialog or toast appears instead.
     */
    private fun startCasting(activity: ConnectionActivity): String? {
        activity.findViewById<View>(R.id.btnStartCasting).performClick()
        return shadowOf(activity).nextStartedActivity?.action
    }

    @Test
    fun startCastingOpensTheWifiDisplaySettings() {
        // Robolectric starts any intent until checkActivities is on, so the first choice, the
        // Wi-Fi display settings, is taken here.
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", startCasting(connection()))
    }

    @Test
    fun startCastingFallsBackToVendorPickerThenCastSettingsThenAToast() {
        val activity = connection()
        // From here on, no intent has an app to take it, so every choice throws, nothing starts,
        // and the toast appears.
        checkActivities()
        assertNull(startCasting(activity))
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast())

        letAnAppTake(Intent("android.settings.CAST_SETTINGS"))
        assertEquals("android.settings.CAST_SETTINGS", startCasting(activity))
        // Once both intents are taken, the picker wins, which shows it is tried before
        // CAST_SETTINGS.
        letAnAppTake(Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"))
        assertEquals("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG", startCasting(activity))
    }

    @Test
    fun withLocationOffStartCastingAsksToEnableIt() {
        val activity = connection(locationOn = false)
        // With location off, the click shows the dialog and starts nothing.
        assertNull(startCasting(activity))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Location Needed", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the button click posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).nextStartedActivity.action)

        // A new click shows the dialog again, and its negative button only dismisses it.
        activity.findViewById<View>(R.id.btnStartCasting).performClick()
        val again: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.isShowing)
    }

    @Test
    fun mediaPlayerWithStoragePermissionOpensVideoFolders() {
        // Permissions are granted before the activity is built, so the click goes straight to the
        // folders screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*storage)
        val activity = connection()
        activity.findViewById<View>(R.id.btnMediaPlayer).performClick()
        assertEquals(VideoFoldersActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun mediaPlayerAsksForStorageAndOpensVideoFoldersOnlyWhenBothAreGranted() {
        val activity = connection()
        activity.findViewById<View>(R.id.btnMediaPlayer).performClick()
        // 222 is the request code the activity uses. The results below must come back under the
        // same code to be acted on.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(222, request.requestCode)
        assertArrayEquals(storage, request.requestedPermissions)
        // Under Robolectric the permission request starts this system intent. Reading it here
        // clears it from the queue, so the later null check sees nothing left over.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)

        val granted = PackageManager.PERMISSION_GRANTED
        // Only one of the two is granted, so nothing starts, as the next line checks.
        activity.onRequestPermissionsResult(222, storage, intArrayOf(granted, PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onRequestPermissionsResult(222, storage, intArrayOf(granted, granted))
        assertEquals(VideoFoldersActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backButtonClosesTheScreen() {
        val activity = connection()
        activity.findViewById<View>(R.id.btnBackConnection).performClick()
        assertTrue(activity.isFinishing)
    }
}
