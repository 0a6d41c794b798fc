/*
 * Serves a fixed list of prebuilt fragments to ViewPager2, with optional titles at the same index.
 */
package com.pelmelio.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 Fragments
 */
class BaseFragmentStateAdapter(
  activity: FragmentActivity,
  private val fragments: List<Fragment>,
  private val titles: List<String>? = null
) : FragmentStateAdapter(activity) {

  override fun createFragment(position: Int): Fragment {
    // Returns the existing instance from the list rather than a new one; an index beyond
    // fragments.size throws.
    return fragments[position]
  }

  override fun getItemCount(): Int {
    return fragments.size
  }

  /**
   * 获取 Fragment
   */
  fun getPageFragment(position: Int): Fragment {
    return fragments[position]
  }

  /**
   * 获取标题
   */
  fun getPageTitle(position: Int): String? {
    // Returns null when no titles were given.
    return titles?.get(position)
  }

}
