/*
 * Glide loads each ModelPicture into its grid cell from its id. A tap starts ActivityDetails with
 * the whole list under the "details" extra and the tapped id under "id"; that screen uses the id
 * to open on the right page. The adapter keeps the list it was given for that extra, besides the
 * copy that setupData makes.
 */
package net.dalrevio.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import net.dalrevio.activity.ActivityDetails
import net.dalrevio.base.BaseRVAdapter
import net.dalrevio.base.BaseViewHolder
import net.dalrevio.databinding.ItemPictureBinding
import net.dalrevio.model.ModelPicture

/** Grid of pictures; a tap opens ActivityDetails on the whole list at the tapped id. */
class AdapterPictures(
    private val context: Context,
    private val list: ArrayList<ModelPicture>
) : BaseRVAdapter<ModelPicture, ItemPictureBinding>() {
    init {
        setupData(list)
    }

    override fun viewHolder(parent: ViewGroup) =
        BaseViewHolder(ItemPictureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun convert(binding: ItemPictureBinding, item: ModelPicture, position: Int) {
        Glide.with(context).load(item.id).into(binding.itemImage)
        binding.root.setOnClickListener {
            val intent = Intent(context, ActivityDetails::class.java)
            intent.putParcelableArrayListExtra("details", list)
            intent.putExtra("id", item.id)
            context.startActivity(intent)
        }
    }
}
