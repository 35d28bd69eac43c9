/*
 * Lists video files as rows with a video icon and the file name, reusing the item_media_list
 * layout. Tapping a row builds a VideoFragment for that file's absolute path and swaps it into the
 * hosting activity's containerVideos view, adding the change to the back stack so Back undoes the
 * swap.
 */
package com.JaltaLin.Roku_Remote_mirror.utils.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.activities.VideoFilesActivity
import com.JaltaLin.Roku_Remote_mirror.fragments.VideoFragment
import java.io.File

/**
 * context must be a VideoFilesActivity, because playVideo casts it to reach the fragment manager;
 * with any other context a tap throws ClassCastException.
 */
class VideoFilesAdapter(private val context: Context, private val videoList: ArrayList<File>) :
    RecyclerView.Adapter<VideoFilesAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoImage: ImageView = itemView.findViewById(R.id.mediaImage)
        val videoName: TextView = itemView.findViewById(R.id.mediaName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.videoImage.setImageResource(R.drawable.ic_video)
        holder.videoName.text = videoList[position].name

        holder.itemView.setOnClickListener {
            playVideo(context, videoList[position].absolutePath)
        }
    }

    private fun playVideo(context: Context?, path: String) {
        // Create the fragment for the selected video
        val videoFragment = VideoFragment()
        videoFragment.setVideosData(path)

        // Show the fragment in the videos container of the hosting activity
        val fragmentManager = (context as VideoFilesActivity).supportFragmentManager
        // replace removes any fragment already in containerVideos; commit is asynchronous, so the
        // new fragment appears on a later main-thread pass.
        fragmentManager.beginTransaction()
            .replace(R.id.containerVideos, videoFragment)
            .addToBackStack(null)
            .commit()
    }

}
