/*
 * Robolectric tests of the help flow. Settings opens HelpActivity and its back arrow finishes it.
 * HelpActivity's next button steps through three pages, and each page is told apart by the step
 * number its text starts with and by its picture.
 */
package com.JaltaLin.Roku_Remote_mirror

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.JaltaLin.Roku_Remote_mirror.activities.HelpActivity
import com.JaltaLin.Roku_Remote_mirror.activities.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpTest {
    @Before
    fun setUp() = resetAds()

    @Test
    fun settingsOpensTheHelpPagesAndGoesBack() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.btnHelp).performClick()
        assertEquals(HelpActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        settings.findViewById<View>(R.id.btnBackSettings).performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun nextCyclesThroughTheThreePagesOfSteps() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // There are four entries for three pages. The fourth expects page one again, so the button
        // wraps round after the last page. The pages begin at steps 1, 3 and 6.
        val pages = listOf("1." to R.drawable.ic_info1, "3." to R.drawable.ic_info2, "6." to R.drawable.ic_info3, "1." to R.drawable.ic_info1)
        pages.forEachIndexed { tap, (firstStep, picture) ->
            if (tap > 0) help.findViewById<View>(R.id.nextBtn).performClick()
            assertTrue(help.findViewById<TextView>(R.id.txtHelp).text.startsWith(firstStep))
            // createdFromResId gives the drawable resource that the ImageView was given.
            assertEquals(picture, shadowOf(help.findViewById<ImageView>(R.id.imgHelp).drawable).createdFromResId)
        }
    }
}
