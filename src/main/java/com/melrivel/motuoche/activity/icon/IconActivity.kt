/*
 * Loads the Icon rows whose type equals the title extra and whose needVip equals the needVip
 * extra. The same list feeds a three-column grid and a horizontal details pager that snaps one
 * page at a time. A grid tap opens the pager at that position, and back closes the pager before
 * leaving the screen. markSeen runs on each tap and each time the pager settles: it saves look = 1
 * once and redraws that grid cell. The details adapter's callbacks bring in ads and redraw its
 * pages after a payment or VIP activation.
 */
package com.melrivel.motuoche.activity.icon

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.melrivel.motuoche.ad.AdActivity
import com.melrivel.motuoche.adapter.IconAdapter
import com.melrivel.motuoche.adapter.IconDetailsAdapter
import com.melrivel.motuoche.entity.Icon
import com.melrivel.motuoche.util.ClickUtils
import kotlinx.android.synthetic.main.activity_icon.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import tai.motorbike.driver.R

/**
 * The icons of one sign type: a grid, and on a tap the pages of their details. An icon looked at
 * is kept as seen (look = 1).
 */
class IconActivity : AdActivity(), IconDetailsAdapter.ClickCallback {
    private val iconAdapter = IconAdapter()
    private val detailsAdapter = IconDetailsAdapter(this)
    private var subject = 1

    override fun getLayoutId(): Int = R.layout.activity_icon

    override fun init() {
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        subject = intent.getIntExtra("subject", subject)
        // The title extra also serves as the type filter, and needVip defaults to 0; both query
        // arguments are passed as strings.
        val icons = LitePal.where(
            "type=? and needVip=?", intent.getStringExtra("title"),
            intent.getIntExtra("needVip", 0).toString()
        ).find(Icon::class.java)

        iconAdapter.setList(icons)
        iconAdapter.setOnItemClickListener { _, _, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            recycler_icon_details.visibility = View.VISIBLE
            // The grid and the pager share one list, so a grid position is also a pager position.
            recycler_icon_details.scrollToPosition(position)
            markSeen(position)
        }
        recycler_icon.layoutManager = GridLayoutManager(mContext, 3)
        recycler_icon.adapter = iconAdapter

        detailsAdapter.setList(icons)
        recycler_icon_details.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recycler_icon_details.adapter = detailsAdapter
        PagerSnapHelper().attachToRecyclerView(recycler_icon_details)
        recycler_icon_details.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // The pager reports only after scrolling settles;
                // findFirstCompletelyVisibleItemPosition can return -1 mid-layout, which markSeen
                // ignores.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) markSeen(manager.findFirstCompletelyVisibleItemPosition())
            }
        })
    }

    private fun markSeen(position: Int) {
        // Positions outside the list, such as -1, return without any change.
        val icon = iconAdapter.data.getOrNull(position) ?: return
        // The save runs only while look is 0, so an icon viewed again is not written again.
        if (icon.look == 0) {
            icon.look = 1
            icon.save()
            iconAdapter.notifyItemChanged(position)
        }
    }

    override fun onAction() {
        showAdFor(subject)
    }

    override fun onPaySuccess() {
        // Rebinds every details page so each one is drawn again after the payment.
        detailsAdapter.notifyDataSetChanged()
    }

    override fun onVipActivated() {
        detailsAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // When the details pager is open, back only closes it and returns to the grid.
        if (recycler_icon_details.visibility == View.VISIBLE) {
            recycler_icon_details.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        fun start(context: Context, title: String, subject: Int, needVip: Int) {
            context.startActivity<IconActivity>("title" to title, "subject" to subject, "needVip" to needVip)
        }
    }
}
