/*
 * Binds one picture cell's image, which AdapterPictures loads. inflate gets false for
 * attachToParent, so the view comes back unattached for RecyclerView to place.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import net.dalrevio.R

/** The binding of layout/item_picture.xml. */
class ItemPictureBinding private constructor(root: View) : Binding(root) {
    @JvmField val itemImage: ImageView = view(R.id.itemImage)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemPictureBinding(inflater.inflateLayout(R.layout.item_picture, parent, attachToParent))
    }
}
