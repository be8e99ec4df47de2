/*
 * Hosts three tab pages in one container and asks the server for startup data. All three fragments
 * are added once, in one transaction, and select() then shows one page and hides the other two.
 * The tab TextView at the same index is marked selected. On start, the VIP goods reply is stored
 * in VipDialogData only when its code is 200 and its data is non-null; a failed request is
 * ignored.
 */
package com.melrivel.motuoche.activity

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melrivel.motuoche.base.BaseActivity
import com.melrivel.motuoche.fragment.ExamFragment
import com.melrivel.motuoche.fragment.HomeFragment
import com.melrivel.motuoche.fragment.MineFragment
import com.melrivel.motuoche.loginAndVip.model.VipGoodsResp
import com.melrivel.motuoche.util.AppUpdateChecker
import com.melrivel.motuoche.util.VipDialogData
import com.melrivel.motuoche.view.FuncSwitchUtils
import com.rxjava.rxlife.f_2
import kotlinx.android.synthetic.main.activity_main.*
import rxhttp.wrapper.param.s
import tai.motorbike.driver.R

/**
 * The launcher: the tabs 报名, 考试 and 我的. On start it asks the server for the switch values, the
 * VIP goods and an update.
 */
class MainActivity : BaseActivity() {
    private val fragments = arrayOf<Fragment>(HomeFragment(), ExamFragment(), MineFragment())

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun init() {
        val tabs = arrayOf<TextView>(tv_tab_home, tv_tab_exam, tv_tab_mine)
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.add(R.id.fl_main, it) }
        // commitNow runs the adds at once, so the fragments are already added when select() below
        // shows and hides them.
        transaction.commitNow()
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(tabs, index) } }
        // Opens on the middle tab, index 1 (the exam page).
        select(tabs, 1)
        FuncSwitchUtils.getSwitchValue()
        // The VIP offers are built from these goods, whichever page asks for one first.
        s.r("api/getVipGoods").v("packageName", packageName).c(VipGoodsResp::class.java).`as`(f_2.c(this))
            .subscribe({ if (it.code == 200 && it.data != null) VipDialogData.setVipGoods(it.data!!) }, {})
        AppUpdateChecker.checkAppUpdate { }
    }

    /**
     * tabs and fragments are paired by index, so both arrays must keep the same order and length.
     */
    private fun select(tabs: Array<TextView>, index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) transaction.show(fragment) else transaction.hide(fragment)
            tabs[i].isSelected = i == index
        }
        transaction.commitNow()
    }
}
