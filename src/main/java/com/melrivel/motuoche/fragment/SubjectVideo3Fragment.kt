/*
 * Same screen for a sibling folder: it lists its videos in a two-column grid and plays a tapped
 * one. loadVideos rewrites names and cover URLs, then updates the views only inside runOnUiThread.
 * A tap stores its item in clickItem; the first item plays at once, and any other item waits for
 * onPaySuccess after showAdFor(2).
 */
package com.melrivel.motuoche.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.melrivel.motuoche.activity.SimplePlayer
import com.melrivel.motuoche.ad.AdFragment
import com.melrivel.motuoche.adapter.VideoAdapter
import com.melrivel.motuoche.util.ClickUtils
import com.melrivel.motuoche.util.oss.OssClient
import com.melrivel.motuoche.util.oss.OssFile
import com.tendcloud.tenddata.TalkingDataSDK
import kotlinx.android.synthetic.main.fragment_subject_video.*
import tai.motorbike.driver.R

class SubjectVideo3Fragment : AdFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_subject_video
    }
    private lateinit var videoAdapter: VideoAdapter
    override fun initViews() {
        videoAdapter = VideoAdapter()
        // Fast repeat taps return early, so neither the A00038 event nor clickItem changes for
        // them.
        videoAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            TalkingDataSDK.onEvent(context,"A00038", null, null)
            clickItem = videoAdapter.getItem(position)
            if (position == 0) {
                playClickItem()
            } else {
                showAdFor(2)
            }
        }
        recycler_video.layoutManager = GridLayoutManager(mContext, 2)
        recycler_video.adapter = videoAdapter

        loadVideos()
        loading_view.setBtnClickListener {
            if (ClickUtils.isFastClick()) return@setBtnClickListener
            loadVideos()
        }
    }

    /**
     * This plays only if a tap stored an item, because playClickItem uses clickItem with !! and
     * resets it to null each time.
     */
    override fun onPaySuccess() {
        if (clickItem != null)
            playClickItem()
    }

    private var clickItem: OssFile? = null

    private fun playClickItem() {
        SimplePlayer
            .play(mContext, clickItem!!.fileName.replace(".mp4", ""), OssClient.getInstance().getFileUrl(clickItem!!.fileId))
        // Reset so a stored item is played at most once per tap.
        clickItem = null
    }

    private fun loadVideos() {
        // For a file named 02.turn.mp4, split gives [02, turn, mp4], so fileName is turn and the
        // cover is turn.png in the img/subject3/3 folder. A null or empty list shows the retry
        // tip, whose button calls loadVideos again.
        OssClient.getInstance().listFiles("video/motorcycle/subject3/3") {
            // 模型转换
            it?.forEach { o ->
                o.fileName = o.fileName.split(".")[1]
                // The name was already cut to its second dot segment; a name with no dot throws.
                o.cover = OssClient.getInstance().getFileUrl("video/motorcycle/img/subject3/3/${o.fileName}.png")
            }

            requireActivity().runOnUiThread {
                if (it.isNullOrEmpty()) {
                    loading_view.showTipBtn("获取视频教学失败", "点击重试")
                } else {
                    loading_view.hide()
                    videoAdapter.setList(it)
                }
            }
        }
    }

}
