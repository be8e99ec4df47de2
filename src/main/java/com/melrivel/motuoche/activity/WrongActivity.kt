/*
 * Shows a subject's wrong questions and collected questions on two pager tabs; the subject
 * defaults to 1.
 */
package com.melrivel.motuoche.activity

import android.content.Context
import androidx.fragment.app.Fragment
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.fragment.CollectionFragment
import com.melrivel.motuoche.fragment.WrongFragment
import kotlinx.android.synthetic.main.activity_tabs.*
import org.jetbrains.anko.startActivity
import tai.motorbike.driver.R

/**
 * 错题 and 收藏 of a subject; the top bar's button clears all collections.
 */
class WrongActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_tabs

    override fun init() {
        val subject = intent.getIntExtra("subject", 1)
        topBar.setTitle("错题收藏")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The fragment is kept in a local so that the top bar button clears the same collection
        // page that sits in the pager.
        val collection = CollectionFragment.newInstance(subject)
        topBar.addRightTextButton("清空收藏", R.id.top_bar_right_clear).setOnClickListener { collection.confirmClearAll() }
        stl_tab.setViewPager(vp_tab, arrayOf("错题", "收藏"), this, arrayListOf<Fragment>(WrongFragment.newInstance(subject), collection))
    }

    companion object {
        fun start(context: Context, subject: Int) {
            context.startActivity<WrongActivity>("subject" to subject)
        }
    }
}
