/*
 * Binds the main layout's single ViewPager, which MainActivity fills with three tab pages. inflate
 * is static so BaseActivity can reach it by reflection.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import net.dalrevio.R

/** The binding of layout/activity_main.xml. */
class ActivityMainBinding private constructor(root: View) : Binding(root) {
    @JvmField val viewPager: ViewPager = view(R.id.viewPager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityMainBinding(inflater.inflateLayout(R.layout.activity_main, parent, attachToParent))
    }
}
