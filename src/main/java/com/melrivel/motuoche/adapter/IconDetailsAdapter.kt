/*
 * Shows each Icon's image, title and explanation, and gates the full explanation on membership.
 * Users for whom isVip(1) or isVip(3) is true see every line; others see two lines under a blur
 * view plus a pulsing button. Clicks on that button are throttled and then forwarded to the
 * ClickCallback given at construction. One scale animation, loaded on the first bind, is shared by
 * all rows. It is restarted or cleared as each button attaches to or detaches from the window.
 */
package com.melrivel.motuoche.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrivel.motuoche.entity.Icon
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.util.ViewClickTimer
import com.melrivel.motuoche.util.oss.OssClient
import tai.motorbike.driver.R

class IconDetailsAdapter(private val listener: ClickCallback) : BaseQuickAdapter<Icon, BaseViewHolder>(R.layout.item_icon_details) {

    /**
     * Restarts the shared scale animation when the button reattaches, but only if the button is
     * still visible, and clears it on detach.
     */
    class AttachStateListener : View.OnAttachStateChangeListener {

        private var iv: ImageView? = null
        private var mAdapter: IconDetailsAdapter? = null

        constructor(iv: ImageView, adapter: IconDetailsAdapter) {
            this.iv = iv
            this.mAdapter = adapter
        }

        override fun onViewAttachedToWindow(v: View) {
            if (iv!!.getVisibility() == View.VISIBLE) {
                iv!!.startAnimation(mAdapter!!.scaleAnim)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            iv!!.clearAnimation()
        }
    }

    /**
     * Forwards a click to the adapter's listener only if more than interval ms have passed since
     * the last click recorded for the view in ViewClickTimer. With interval 200 and a last click
     * at 900, a click at 1000 is dropped and one at 1101 passes.
     */
    class ClickThrottleListener : View.OnClickListener {

        private var mView: View? = null
        private var interval: Long = 0L
        private var mAdapter: IconDetailsAdapter? = null

        constructor(v: View, interval: Long, adapter: IconDetailsAdapter) : super() {
            this.mView = v
            this.interval = interval
            this.mAdapter = adapter
        }

        override fun onClick(v: View) {
            val time = System.currentTimeMillis()
            // A dropped click does not update the stored time, so the window counts from the last
            // accepted click. Checkable views skip the wait.
            if (time - ViewClickTimer.getLastClickTime(mView!!) > interval || mView is Checkable) {
                ViewClickTimer.setLastClickTime(mView!!, time)
                mAdapter!!.listener.onAction()
            }
        }
    }

    interface ClickCallback {
        fun onAction()
    }

    /**
     * One Animation instance is shared by every row's button. It is created on the first convert
     * because loading it needs the adapter's context.
     */
    private lateinit var scaleAnim: Animation

    /** 是否有权限 */
    private fun hasPermission(): Boolean {
        return UserManager.getInstance().isVip(1) || UserManager.getInstance().isVip(3)
    }

    override fun convert(holder: BaseViewHolder, item: Icon) {
        val ossPath = OssClient.getInstance().getUrl("video/motorcycle/img/icon/${item.imgId}.png")
        Glide.with(context).load(ossPath).error(R.mipmap.ic_img_error).into(holder.getView<ImageView>(R.id.iv_icon))
        holder.setText(R.id.tv_title, item.title)
        if (!this::scaleAnim.isInitialized) {
            scaleAnim = AnimationUtils.loadAnimation(context, R.anim.scale_btn)
        }
        val tv: TextView = holder.getView(R.id.tv_explain)
        val iv: ImageView = holder.getView(R.id.iv_explain)
        // Content stores line breaks as a backslash followed by n; these become real newlines
        // before display.
        tv.setText(item.content.replace("\\n", "\n"))
        if (hasPermission()) {
            tv.setMaxLines(Integer.MAX_VALUE)
            holder.setGone(R.id.blur_view, true)
            iv.clearAnimation()
            iv.setVisibility(View.GONE)

        } else {
            // Non-members see at most two lines, with the blur view shown over the rest.
            tv.setMaxLines(2)
            holder.setGone(R.id.blur_view, false)
            // Clearing first makes a recycled view restart the pulse from the beginning.
            iv.clearAnimation()
            iv.setVisibility(View.VISIBLE)
            iv.startAnimation(scaleAnim)
        }
        // A new listener is set on every bind, replacing the one from the previous item.
        iv.setOnClickListener(ClickThrottleListener(iv, 200, this))
        // The previous attach listener is kept in the view's tag so it can be removed here;
        // without this, each rebind would stack another listener on the recycled view.
        val oldListener: View.OnAttachStateChangeListener? = iv.getTag() as? View.OnAttachStateChangeListener
        if (oldListener != null) {
            iv.removeOnAttachStateChangeListener(oldListener)
        }
        val stateListener = AttachStateListener(iv, this)
        iv.addOnAttachStateChangeListener(stateListener)
        iv.setTag(stateListener)
    }
}
