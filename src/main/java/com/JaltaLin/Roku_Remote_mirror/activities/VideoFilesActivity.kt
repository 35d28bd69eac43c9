package com.JaltaLin.Roku_Remote_mirror.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.JaltaLin.Roku_Remote_mirror.R
import com.JaltaLin.Roku_Remote_mirror.utils.adapter.VideoFilesAdapter
import java.io.File

/**
 * Lists the video files that MediaListAdapter put in the extra "videoList". A tapped file plays in
 * containerVideos, over the list, and Back returns to the list.
 */
class VideoFilesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_files)

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val videoList = intent.getSerializableExtra("videoList") as ArrayList<File>

        val recyclerViewVideoFiles: RecyclerView = findViewById(R.id.recyclerViewVideoFiles)
        recyclerViewVideoFiles.layoutManager = LinearLayoutManager(this)
        // The adapter casts its context to this activity to show the video fragment.
        recyclerViewVideoFiles.adapter = VideoFilesAdapter(this, videoList)
    }
}
