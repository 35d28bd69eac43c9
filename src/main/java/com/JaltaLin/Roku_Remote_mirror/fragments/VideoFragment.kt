package com.JaltaLin.Roku_Remote_mirror.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.JaltaLin.Roku_Remote_mirror.R

/**
 * Plays one video file with media controls. The path is kept in the arguments, so it survives the
 * fragment being recreated.
 */
class VideoFragment : Fragment() {

    fun setVideosData(path: String) {
        arguments = Bundle().apply { putString("path", path) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        val videoView: VideoView = view.findViewById(R.id.videoView)
        val mediaController = MediaController(requireContext())
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.setVideoPath(requireArguments().getString("path"))
        videoView.start()
        return view
    }
}
