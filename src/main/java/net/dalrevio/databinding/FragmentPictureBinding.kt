/*
 * Binds the picture grid layout: the swipe-refresh wrapper, the RecyclerView and a loading
 * ProgressBar, all found by id once at construction. BaseFragment reaches the static inflate by
 * reflection and passes its container with attachToParent false.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.dalrevio.R

/** The binding of layout/fragment_picture.xml. */
class FragmentPictureBinding private constructor(root: View) : Binding(root) {
    @JvmField val swipeRefresh: SwipeRefreshLayout = view(R.id.swipeRefresh)
    @JvmField val recyclerView: RecyclerView = view(R.id.recyclerView)
    @JvmField val loadingView: ProgressBar = view(R.id.loadingView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPictureBinding(inflater.inflateLayout(R.layout.fragment_picture, parent, attachToParent))
    }
}
