/*
 * Holds the details layout's views, each found by id as the binding is built; a missing id throws
 * from view(). BaseActivity's inflateBinding calls the static inflate by reflection, so its three
 * parameters must keep this shape.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import net.dalrevio.R

/** The binding of layout/activity_details.xml. */
class ActivityDetailsBinding private constructor(root: View) : Binding(root) {
    @JvmField val viewPager: ViewPager = view(R.id.viewPager)
    @JvmField val linearButton: LinearLayout = view(R.id.linearButton)
    @JvmField val buttonShare: Button = view(R.id.buttonShare)
    @JvmField val buttonFavourite: ImageButton = view(R.id.buttonFavourite)
    @JvmField val buttonDownload: Button = view(R.id.buttonDownload)
    @JvmField val buttonEdit: Button = view(R.id.buttonEdit)
    @JvmField val adsView: FrameLayout = view(R.id.adsView)
    @JvmField val progressBar: ProgressBar = view(R.id.progressBar)

    companion object {
        // JvmStatic puts inflate on the class itself, where getMethod and invoke(null, ...) can
        // find it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityDetailsBinding(inflater.inflateLayout(R.layout.activity_details, parent, attachToParent))
    }
}
