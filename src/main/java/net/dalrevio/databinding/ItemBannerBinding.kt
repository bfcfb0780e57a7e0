/*
 * Binds one app cell's image and title, which AdapterBanner fills. AdapterBanner calls inflate
 * directly with attachToParent false, because RecyclerView adds the cell itself.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import net.dalrevio.R

/** The binding of layout/item_banner.xml. */
class ItemBannerBinding private constructor(root: View) : Binding(root) {
    @JvmField val itemImage: ImageView = view(R.id.itemImage)
    @JvmField val itemTitle: TextView = view(R.id.itemTitle)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemBannerBinding(inflater.inflateLayout(R.layout.item_banner, parent, attachToParent))
    }
}
