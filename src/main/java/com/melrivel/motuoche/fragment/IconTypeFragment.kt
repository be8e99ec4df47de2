/*
 * Lists icon categories and opens IconActivity for the tapped one, gated by VIP status when the
 * page is built for VIP content. newInstance stores the subject and needVip arguments, and
 * onAttach reads them back. In initViews, needVip chooses between IconType.load and
 * IconType.loadVip. Opening a category sets needRefresh, and onResume then rebinds every row once
 * when the user returns.
 */
package com.melrivel.motuoche.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrivel.motuoche.activity.icon.IconActivity
import com.melrivel.motuoche.ad.AdFragment
import com.melrivel.motuoche.adapter.IconTypeAdapter
import com.melrivel.motuoche.manager.UserManager
import com.melrivel.motuoche.base.BaseFragment
import com.melrivel.motuoche.entity.IconType
import com.melrivel.motuoche.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_icon_type.*
import tai.motorbike.driver.R

class IconTypeFragment : AdFragment() {
    private lateinit var mAdapter: IconTypeAdapter
    private var subject = 0
    private var needVip = 0
    private var needRefresh = false

    private fun onIconTypeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (ClickUtils.isFastClick()) {
            return
        }

        // VIP pages need membership of type 1 or 3; without it, the tap goes to showAdFor(subject)
        // instead of opening the category.
        if (needVip == 1 && !hasVipAccess()) {
            showAdFor(subject)
        } else {
            needRefresh = true
            IconActivity.start(
                mContext, mAdapter.getItem(position).title, subject, needVip
            )
        }
    }

    private fun hasVipAccess(): Boolean {
        return UserManager.getInstance().isVip(1) || UserManager.getInstance().isVip(3)
    }

    override fun initViews() {
        mAdapter = IconTypeAdapter(if (needVip == 0) IconType.load() else IconType.loadVip())
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onIconTypeClick(adapter, view, position)
        }
        (recycler_icon_type.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        recycler_icon_type.layoutManager = LinearLayoutManager(mContext)
        recycler_icon_type.adapter = mAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle.getInt returns 0 for a missing key, so the field defaults are kept only when no
        // arguments bundle was set at all.
        needVip = arguments?.getInt("needVip") ?: needVip
        subject = arguments?.getInt("subject") ?: subject
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // Rebinds every row from position 0 to itemCount, then clears the flag so later
            // resumes skip this.
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
            needRefresh = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_icon_type
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Values go into the arguments Bundle so that onAttach can read them back, including after
         * the fragment is recreated.
         */
        fun newInstance(subject: Int, needVip: Int): BaseFragment {
            val fragment = IconTypeFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putInt("subject", subject)
            fragment.arguments?.putInt("needVip", needVip)
            return fragment
        }
    }
}
