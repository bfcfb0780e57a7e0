/*
 * Builds one ImageView per ModelPicture only when the pager asks for that page, and Glide loads it
 * from the item's id. The object handed back to the pager is the view itself, which is why
 * isViewFromObject compares by identity and destroyItem can cast it back to a View to remove it.
 */
package net.dalrevio.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import net.dalrevio.model.ModelPicture

/** A page per picture, each showing the picture at the item's id. */
class AdapterDetails(
    private val context: Context,
    private val list: ArrayList<ModelPicture>
) : PagerAdapter() {
    override fun getCount() = list.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        Glide.with(context).load(list[position].id).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        container.removeView(`object` as View)
}
