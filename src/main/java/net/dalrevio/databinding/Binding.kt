package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** What every binding here shares, as the view binding generator writes it into each. */
abstract class Binding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    protected fun <T : View> view(id: Int): T = rootView.findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
}

internal fun LayoutInflater.inflateLayout(layout: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    val root = inflate(layout, parent, false)
    if (attachToParent) parent!!.addView(root)
    return root
}
