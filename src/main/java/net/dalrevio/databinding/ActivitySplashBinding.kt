/*
 * Binds the splash layout's progress bar and two text views. Each is found by id when the binding
 * is made, and a NullPointerException is thrown if the layout lacks one. inflate is static for the
 * reflective lookup in inflateBinding.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import net.dalrevio.R

/** The binding of layout/activity_splash.xml. */
class ActivitySplashBinding private constructor(root: View) : Binding(root) {
    @JvmField val loadingView: ProgressBar = view(R.id.loadingView)
    @JvmField val loadingData: TextView = view(R.id.loadingData)
    @JvmField val updateCheck: TextView = view(R.id.updateCheck)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivitySplashBinding(inflater.inflateLayout(R.layout.activity_splash, parent, attachToParent))
    }
}
