/*
 * Puts two SpecialFragment pages of the intent's subject, which defaults to 1, on tabs: needVip 0
 * under 普通 and needVip 1 under VIP.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import androidx.fragment.app.Fragment
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.fragment.SpecialFragment
import com.melrivel.motuoche.util.decorateVipTip
import kotlinx.android.synthetic.main.activity_tabs.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * 专项练习: the special types of a subject, 普通 (needVip 0) and VIP (needVip 1).
 */
class SpecialActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_tabs

    override fun init() {
        val subject = intent.getIntExtra("subject", 1)
        topBar.setTitle("专项练习")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        stl_tab.setViewPager(
            vp_tab, arrayOf("普通", "VIP"), this,
            arrayListOf<Fragment>(SpecialFragment.newInstance(subject, 0), SpecialFragment.newInstance(subject, 1))
        )
        // Shows a badge on the VIP tab (index 1) with value 0. decorateVipTip then styles that
        // badge view.
        stl_tab.showMsg(1, 0)
        decorateVipTip(stl_tab.getMsgView(1))
    }

    companion object {
        fun start(context: Context, subject: Int) {
            context.startActivity<SpecialActivity>("subject" to subject)
        }
    }
}
