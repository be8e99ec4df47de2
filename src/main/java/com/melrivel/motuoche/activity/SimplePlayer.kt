/*
 * Reads the title and url extras that play() sets, attaches playback controls and starts the video
 * at once.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import android.net.Uri
import android.widget.MediaController
import com.melrivel.motuoche.base.BaseActivity
import kotlinx.android.synthetic.main.activity_simple_player.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * Plays one video lesson, by its URL, with Android's VideoView.
 */
class SimplePlayer : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_simple_player

    override fun init() {
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // MediaController gives the user pause and seek controls over video_view.
        video_view.setMediaController(MediaController(this))
        video_view.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        video_view.start()
    }

    companion object {
        fun play(context: Context, title: String, url: String) {
            context.startActivity<SimplePlayer>("title" to title, "url" to url)
        }
    }
}
