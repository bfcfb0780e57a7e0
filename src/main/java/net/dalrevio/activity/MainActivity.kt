package net.dalrevio.activity

import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import net.dalrevio.R
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivityMainBinding
import net.dalrevio.fragment.FragmentBanner
import net.dalrevio.fragment.FragmentFavourite
import net.dalrevio.fragment.FragmentPicture

/** The three pages: latest pictures, apps and favourites, under a tab strip. */
class MainActivity : BaseActivity<ActivityMainBinding>() {
    private val titles = intArrayOf(R.string.tab_latest, R.string.tab_apps, R.string.tab_favourite)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the page in front is resumed, so favourites reload each time their page is shown.
        binding.viewPager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = titles.size

            override fun getItem(position: Int) = when (position) {
                0 -> FragmentPicture()
                1 -> FragmentBanner()
                else -> FragmentFavourite()
            }

            override fun getPageTitle(position: Int) = getString(titles[position])
        }
    }
}
