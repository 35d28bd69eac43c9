/*
 * Shows media folders in a RecyclerView, one row per MediaListModal with a folder icon and its
 * name. Tapping a row scans that folder's direct children for video files by extension and starts
 * VideoFilesActivity with the matches as an extra. The adapter reads folderList but never changes
 * it, so callers that modify the list must notify it themselves.
 */
package com.JaltaLin.Roku_Remote_mirror.utils.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.activities.VideoFilesActivity
import com.JaltaLin.Roku_Remote_mirror.utils.modal.MediaListModal
import java.io.File
import java.util.Locale

class MediaListAdapter(
    private val context: Context, private val folderList: ArrayList<MediaListModal>
) :
    RecyclerView.Adapter<MediaListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaName: TextView = itemView.findViewById(R.id.mediaName)
        val mediaImage: ImageView = itemView.findViewById(R.id.mediaImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return folderList.size
    }

    /**
     * The click handler looks up adapterPosition at click time rather than the bound position, so
     * it opens the folder the row currently shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.mediaName.text = folderList[position].mediaName
        holder.mediaImage.setImageResource(R.drawable.ic_folder)

        holder.itemView.setOnClickListener {
            openFolder(
                context,
                folderList[holder.adapterPosition].mediaPath
            )
        }
    }

    private fun openFolder(context: Context, folderPath: String) {
        val folder = File(folderPath)
        // listFiles returns null when the path is not a readable directory; the ?. then skips the
        // loop and the activity still opens with an empty list.
        val children = folder.listFiles()

        val videoList = ArrayList<File>()

        // Collect the video files of the folder by extension
        children?.forEach { file ->
            if (file.name.lowercase(Locale.getDefault()).endsWith(".mp4") ||
                file.name.lowercase(Locale.getDefault()).endsWith(".mkv") ||
                file.name.lowercase(Locale.getDefault()).endsWith(".3gp") ||
                file.name.lowercase(Locale.getDefault()).endsWith(".webm") ||
                file.name.lowercase(Locale.getDefault()).endsWith(".ts") ||
                file.name.lowercase(Locale.getDefault()).endsWith(".avi")
            ) {

                videoList.add(file)

            }
        }

        val intent = Intent(context, VideoFilesActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK lets the adapter start the activity from a non-activity context; CLEAR_TOP
        // reuses an existing VideoFilesActivity in the task by finishing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // ArrayList and File are both Serializable, so the list travels as a Serializable extra
        // and must be read back under the same "videoList" key.
        intent.putExtra("videoList", videoList)
        context.startActivity(intent)
    }
}
