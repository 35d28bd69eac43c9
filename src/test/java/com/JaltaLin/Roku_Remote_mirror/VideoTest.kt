/*
 * Robolectric tests of the video browser, run on files made in app-specific external storage. The
 * folder screen lists only the folders that directly hold a video, and it shows none when the root
 * cannot be listed. Tapping a folder opens VideoFilesActivity with its videos. Tapping a video
 * plays it in a VideoFragment, and Back removes the fragment while the activity stays open.
 */
package com.JaltaLin.Roku_Remote_mirror

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.activities.VideoFilesActivity
import com.JaltaLin.Roku_Remote_mirror.activities.VideoFoldersActivity
import com.JaltaLin.Roku_Remote_mirror.fragments.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    /**
     * The files made under this directory are what the folder screen lists in these tests.
     */
    private val root = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!

    @Before
    fun setUp() = resetAds()

    /**
     * Creates an empty file along with any missing parent folders. Only the name and extension
     * matter.
     */
    private fun file(path: String) = File(root, path).apply { parentFile!!.mkdirs(); writeText("") }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.mediaName).text.toString() }

    private fun folders() = Robolectric.buildActivity(VideoFoldersActivity::class.java).setup().get()

    @Test
    fun listsOnlyFoldersThatDirectlyHoldAVideo() {
        // The mixed-case extensions show that the match ignores case.
        val extensions = listOf("mp4", "MKV", "3gp", "WebM", "ts", "AVI")
        extensions.forEach { file("with_$it/clip.$it") }
        file("Documents/notes.txt")
        // Neither Nested nor inner is expected, so a video one level deeper does not count.
        file("Nested/inner/clip.mp4")
        val activity = folders()
        // Both sides are sorted because the order of the rows is not fixed.
        assertEquals(extensions.map { "with_$it" }.sorted(), names(activity.findViewById(R.id.recyclerViewVideoFolders)).sorted())

        activity.findViewById<View>(R.id.btnBackFolders).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStorageRootThatCannotBeListedShowsNoFolders() {
        // A plain file now stands at the root, so listing it gives null, and the screen must show
        // zero folders.
        root.deleteRecursively()
        root.writeText("")
        assertEquals(0, folders().findViewById<RecyclerView>(R.id.recyclerViewVideoFolders).adapter!!.itemCount)
    }

    @Test
    fun folderTapListsItsVideosAndATapPlaysOneUntilBack() {
        val first = file("Movies/a.mp4")
        file("Movies/B.MKV")
        file("Movies/notes.txt")
        val folders = folders()
        // single(): Movies is the only folder, because notes.txt adds no row.
        rows(folders.findViewById(R.id.recyclerViewVideoFolders)).single().performClick()
        val opened = shadowOf(folders).nextStartedActivity
        assertEquals(VideoFilesActivity::class.java.name, opened.component!!.className)

        // The intent the row started carries the videoList extra, so building from it gives the
        // real list.
        val files = Robolectric.buildActivity(VideoFilesActivity::class.java, opened).setup().get()
        val list = files.findViewById<RecyclerView>(R.id.recyclerViewVideoFiles)
        // notes.txt is left out. Sorting puts B.MKV before a.mp4, because uppercase letters come
        // before lowercase ones in character order.
        assertEquals(listOf("B.MKV", "a.mp4"), names(list).sorted())

        rows(list).first { it.findViewById<TextView>(R.id.mediaName).text == "a.mp4" }.performClick()
        // Idling runs the pending fragment transaction, so the fragment can then be found in
        // containerVideos.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = files.supportFragmentManager.findFragmentById(R.id.containerVideos) as VideoFragment
        val video = fragment.requireView().findViewById<VideoView>(R.id.videoView)
        assertEquals(first.absolutePath, shadowOf(video).videoPath)
        assertTrue(video.isPlaying)

        // Back removes the fragment but keeps the activity, so the fragment was added to the back
        // stack.
        files.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(files.supportFragmentManager.findFragmentById(R.id.containerVideos))
        assertFalse(files.isFinishing)
    }
}
