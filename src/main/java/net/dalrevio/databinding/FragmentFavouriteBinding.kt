/*
 * Binds the favourites layout: the swipe-refresh wrapper, the RecyclerView and a text view. Each
 * is found by id while the binding is built. inflate is a static method with the parameters
 * inflateBinding asks for, because BaseFragment creates its binding through it.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.dalrevio.R

/** The binding of layout/fragment_favourite.xml. */
class FragmentFavouriteBinding private constructor(root: View) : Binding(root) {
    @JvmField val swipeRefresh: SwipeRefreshLayout = view(R.id.swipeRefresh)
    @JvmField val recyclerView: RecyclerView = view(R.id.recyclerView)
    @JvmField val noFavouriteLayout: TextView = view(R.id.noFavouriteLayout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentFavouriteBinding(inflater.inflateLayout(R.layout.fragment_favourite, parent, attachToParent))
    }
}
