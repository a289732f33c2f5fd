/*
 * Help screen with a ViewPager2 of ChainFragment pages and a row of tab views. The inner adapter
 * keeps parallel per-page arrays, passes the i-th entry of each to
 * ChainFragment.factory.newInstance, and caches the created fragment by index. A swipe or a tab
 * tap leads to selectFragment, which refreshes the cached page, while onPageSelected also moves
 * the tab highlight with setSelectedView.
 */
package kr.galberia.rawrapaccount

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ChainHelpBinding

class ChainHelpActivity : BaseActivity() {

    private inner class TabFragmentPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        /**
         * Every parallel array below is indexed by page and has five entries. getItemCount uses
         * titleIds.size, so a new page requires extending every array.
         */
        private val titleIds = intArrayOf(
            R.string.home_chain_help_msg_1,
            R.string.home_chain_help_msg_2,
            R.string.home_chain_help_msg_3,
            R.string.home_chain_help_msg_4,
            R.string.home_chain_help_msg_5
        )

        private val iterations = intArrayOf(5, 10, 5, 5, 5)
        private val bonusAt   = intArrayOf(-1, -1, 5, 0, 9)
        private val coverRes: IntArray = intArrayOf(
            0,
            0,
            R.dimen.home_chain_cover,
            R.dimen.home_chain_cover_over,
            R.dimen.home_chain_cover_over
        )
        private val showBorder = booleanArrayOf(false, true, false, false, false)

        private val msgIds = intArrayOf(
            R.string.home_chain_help_msg_1_1,
            R.string.home_chain_help_msg_2_1,
            R.string.home_chain_help_msg_2_1,
            R.string.home_chain_help_msg_2_1,
            R.string.home_chain_help_msg_2_1
        )

        private val betAmounts = doubleArrayOf(
            10000.0,
            10000.0,
            getString(R.string.home_chain_help_msg_3_1).toDouble(),
            getString(R.string.home_chain_help_msg_4_1).toDouble(),
            getString(R.string.home_chain_help_msg_5_1).toDouble()
        )

        private val totalAmounts = doubleArrayOf(
            10000.0,
            10000.0,
            getString(R.string.home_chain_help_msg_3_2).toDouble(),
            getString(R.string.home_chain_help_msg_4_2).toDouble(),
            getString(R.string.home_chain_help_msg_5_2).toDouble()
        )

        /**
         * Slots stay null until createFragment runs for that index. A later createFragment for the
         * same index overwrites the slot.
         */
        private val fragments = Array<ChainFragment?>(titleIds.size) { null }

        /**
         * A slot that is still null is skipped, so nothing refreshes.
         */
        fun selectFragment(i: Int) {
            val fragment = fragments[i]
            if (fragment != null) {
                fragment.refresh()
            }
        }

        override fun getItemCount(): Int = titleIds.size

        override fun createFragment(i: Int): Fragment {
            val fragment = ChainFragment.factory.newInstance(
                i,
                titleIds[i],
                iterations[i],
                bonusAt[i],
                coverRes[i],
                showBorder[i],
                msgIds[i],
                betAmounts[i],
                totalAmounts[i]
            )
            fragments[i] = fragment
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChainHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = TabFragmentPagerAdapter(this)
        bindPages(binding)
    }

    private fun bindPages(binding: ChainHelpBinding) {
        binding.backImageButton.setOnClickListener { view ->
            onBackClicked(this, view)
        }

        // The tab count comes from pageLayout's children. onPageSelected reads allTabs[i], so
        // pageLayout needs at least as many children as there are pages.
        val tabCount = binding.pageLayout.childCount
        // Filled with the first tab first; each entry is replaced by its own tab below
        val allTabs = Array<View>(tabCount) { binding.pageLayout.getChildAt(0) }
        for (i in 0 until tabCount) {
            val tab = binding.pageLayout.getChildAt(i)
            tab.setOnClickListener { view ->
                onTabClicked(binding, i, view)
            }
            allTabs[i] = tab
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(i: Int) {
                val adapter = binding.viewPager.adapter as TabFragmentPagerAdapter
                adapter.selectFragment(i)
                // Passes circle_g4 and circle_p5 to setSelectedView, which styles the current tab
                // against all the others.
                setSelectedView(allTabs, allTabs[i], R.drawable.circle_g4, R.drawable.circle_p5)
            }
        })
    }

    companion object {
        private fun onTabClicked(binding: ChainHelpBinding, i: Int, view: View) {
            binding.viewPager.setCurrentItem(i, true)
            // setCurrentItem also triggers onPageSelected, so after a tab tap the page can be
            // refreshed twice: once there and once after this 300 ms delay.
            Handler(Looper.getMainLooper()).postDelayed({
                val adapter = binding.viewPager.adapter as TabFragmentPagerAdapter
                adapter.selectFragment(i)
            }, 300L)
        }

        private fun onBackClicked(activity: ChainHelpActivity, view: View) {
            activity.finish()
        }
    }
}
