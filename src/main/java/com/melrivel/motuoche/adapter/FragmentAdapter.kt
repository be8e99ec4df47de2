/*
 * Serves a fixed list of fragments by index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * shown page reaches the resumed state, and the other pages stop at started.
 */
package com.melrivel.motuoche.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of a ViewPager, one fragment each. */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
