/*
 * Glide loads each ModelBanner's picture into its cell, and the title fills the text. A tap sends
 * an ACTION_VIEW intent whose store address ends with the item's packageName. BaseRVAdapter takes
 * the list once, when the adapter is constructed.
 */
package net.dalrevio.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import net.dalrevio.base.BaseRVAdapter
import net.dalrevio.base.BaseViewHolder
import net.dalrevio.databinding.ItemBannerBinding
import net.dalrevio.model.ModelBanner

/** Grid of apps; a tap opens the app's store page. */
class AdapterBanner(
    private val context: Context,
    list: ArrayList<ModelBanner>
) : BaseRVAdapter<ModelBanner, ItemBannerBinding>() {
    init {
        // setupData copies the list, so later changes to the caller's list are not shown until
        // setupData runs again.
        setupData(list)
    }

    override fun viewHolder(parent: ViewGroup) =
        BaseViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun convert(binding: ItemBannerBinding, item: ModelBanner, position: Int) {
        Glide.with(context).load(item.picture).into(binding.itemImage)
        binding.itemTitle.text = item.title
        binding.root.setOnClickListener {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${item.packageName}")
                )
            )
        }
    }
}
