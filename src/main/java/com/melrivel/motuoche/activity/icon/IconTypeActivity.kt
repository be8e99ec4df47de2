/*
 * Shows the sign types of the intent's subject, which defaults to 1, on two pager tabs:
 * IconTypeFragment with needVip 0 under 免费 and needVip 1 under VIP.
 */
package com.melrivel.motuoche.activity.icon

import android.content.Context
import androidx.fragment.app.Fragment
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.fragment.IconTypeFragment
import com.melrivel.motuoche.util.decorateVipTip
import kotlinx.android.synthetic.main.activity_tabs.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * 图标技巧: the sign types of a subject, free (needVip 0) and VIP (needVip 1), on two tabs.
 */
class IconTypeActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_tabs

    override fun init() {
        topBar.setTitle("图标技巧")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val subject = intent.getIntExtra("subject", 1)
        // The list order must match the tab titles: free first, VIP second.
        val fragments = arrayListOf<Fragment>(
            IconTypeFragment.newInstance(subject, 0),
            IconTypeFragment.newInstance(subject, 1)
        )
        stl_tab.setViewPager(vp_tab, arrayOf("免费", "VIP"), this, fragments)
        // Shows a badge on the VIP tab (index 1) with value 0. decorateVipTip then styles that
        // badge view.
        stl_tab.showMsg(1, 0)
        decorateVipTip(stl_tab.getMsgView(1))
    }

    companion object {
        fun start(context: Context, subject: Int) {
            context.startActivity<IconTypeActivity>("subject" to subject)
        }
    }
}
