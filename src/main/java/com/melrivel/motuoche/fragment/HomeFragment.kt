/*
 * Shows the enrollment screen, where a banner, topic buttons and a news list each open a page in
 * WebActivity. Button taps go to onClick, which maps the tapped view to a bundled asset page and
 * title. News taps go to onNewsItemClick, which takes the tapped item's path and short title. Both
 * paths write the shared url and title fields and then call openWebPage, which reads them, so the
 * fields must be set before that call.
 */
package com.melrivel.motuoche.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melrivel.motuoche.activity.WebActivity
import com.melrivel.motuoche.ad.AdFragment
import com.melrivel.motuoche.adapter.NewsAdapter
import com.melrivel.motuoche.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_home.*
import tai.motorbike.driver.R

class HomeFragment : AdFragment(), View.OnClickListener {
    /**
     * Holds the last target chosen by either click path; openWebPage reads this pair as it stands.
     */
    private var url: String = ""
    private var title: String = ""

    private lateinit var mAdapter: NewsAdapter
    /**
     * Returns early on a fast repeat tap; otherwise it copies the tapped item's path and
     * titleShort into the shared fields and opens them.
     */
    private fun onNewsItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (ClickUtils.isFastClick()) {
            return
        }

        val item = mAdapter.getItem(position)
        url = item.path
        title = item.titleShort
        openWebPage()
    }

    private fun openWebPage() {
        WebActivity.start(mContext, url, title)
    }

    override fun initViews() {
        topBar.setTitle("报名")
        iv_banner.setOnClickListener(this)
        qtv_process.setOnClickListener(this)
        qtv_notice.setOnClickListener(this)
        qtv_physical.setOnClickListener(this)
        qtv_cost.setOnClickListener(this)
        qib_12123_guide.setOnClickListener(this)
        qib_12123_exam.setOnClickListener(this)
        qib_12123_achievement.setOnClickListener(this)
        qtv_daltonism.throttleClick(200) {
            daltonismTest(requireActivity())
        }

        mAdapter = NewsAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onNewsItemClick(adapter, view, position)
        }
        recycler_news.layoutManager = LinearLayoutManager(mContext)
        recycler_news.adapter = mAdapter
    }

    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // Views are matched by identity. The banner page gets an empty title, while each button
        // carries its own label.
        if (view == iv_banner) {
            url = "file:///android_asset/web/enroll_process_guide.html"
            title = ""
        } else if (view == qtv_process) {
            url = "file:///android_asset/web/enroll_process.html"
            title = "流程"
        } else if (view == qtv_notice) {
            url = "file:///android_asset/web/enroll_notice.html"
            title = "须知"
        } else if (view == qtv_physical) {
            url = "file:///android_asset/web/enroll_physical.html"
            title = "体检"
        } else if (view == qtv_cost) {
            url = "file:///android_asset/web/enroll_cost.html"
            title = "费用"
        } else if (view == qib_12123_guide) {
            url = "file:///android_asset/web/enroll_12123_guide.html"
            title = "使用指南"
        } else if (view == qib_12123_exam) {
            url = "file:///android_asset/web/enroll_12123_exam.html"
            title = "考试预约"
        } else if (view == qib_12123_achievement) {
            url = "file:///android_asset/web/enroll_12123_achievement.html"
            title = "成绩查询"
        }
        openWebPage()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
