/*
 * Hosts four subject pages in a ViewPager with a tab strip. initViews builds the page list, hands
 * it to FragmentAdapter with the child fragment manager, and labels the tabs from a title array
 * whose order must match the page list.
 */
package com.melrivel.motuoche.fragment

import com.melrivel.motuoche.ad.AdFragment
import com.melrivel.motuoche.adapter.FragmentAdapter
import com.melrivel.motuoche.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_exam.*
import tai.motorbike.driver.R

class ExamFragment : AdFragment() {
    override fun initViews() {
        topBar.setTitle("摩托车驾驶证考试宝典")

        val fragments = ArrayList<BaseFragment>()
        fragments.add(Subject1Fragment())
        fragments.add(SubjectVideo2Fragment())
        fragments.add(SubjectVideo3Fragment())
        fragments.add(Subject4Fragment())
        // Setting the limit to the page count (4) keeps every subject page alive, so switching
        // tabs does not recreate them.
        vp_subject.offscreenPageLimit = fragments.size
        vp_subject.adapter = FragmentAdapter(childFragmentManager, fragments)
        stl_subject.setViewPager(
            vp_subject,
            arrayOf("科目一", "科目二", "科目三", "科目四")
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_exam
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
