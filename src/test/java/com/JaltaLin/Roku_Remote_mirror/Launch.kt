/*
 * Resolves the app's launcher activity from the manifest, builds it, and lays its window out at a
 * fixed 720 by 1280 pixels. It then prints the text of every visible TextView, depth first, draws
 * the screen into a bitmap and saves that as a PNG. It asserts nothing.
 */
package com.JaltaLin.Roku_Remote_mirror

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test: `mvn test -Dtest=Launch` opens the app as a phone's launcher does, prints
 * the texts on its screen and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(launcher, intent).setup().get().window.decorView
        // 720 by 1280 pixels matches the qualifiers: 360dp by 640dp at xhdpi, which is 2 pixels
        // per dp.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 720, 1280)
        printTexts(screen)
        val picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode, set on the class, lets this draw real pixels into the bitmap.
        screen.draw(Canvas(picture))
        File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }

    private fun printTexts(view: View) {
        // isShown skips texts that are hidden themselves or that sit under a hidden parent.
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
