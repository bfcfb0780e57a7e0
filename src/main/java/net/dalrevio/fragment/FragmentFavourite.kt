/*
 * Shows the pictures stored in App.database in a two-column grid. It reads the whole store again
 * on every resume and on pull to refresh, so changes made on other screens appear when the user
 * returns. An empty store shows a placeholder layout instead. Tapping a tile opens ActivityDetails
 * with the full stored list and the tapped item's id.
 */
package net.dalrevio.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import net.dalrevio.activity.ActivityDetails
import net.dalrevio.activity.App
import net.dalrevio.base.BaseFragmentRefreshed
import net.dalrevio.base.BaseRVAdapter
import net.dalrevio.base.BaseViewHolder
import net.dalrevio.databinding.FragmentFavouriteBinding
import net.dalrevio.databinding.ItemPictureBinding
import net.dalrevio.model.ModelPicture

class FragmentFavourite : BaseFragmentRefreshed<FragmentFavouriteBinding>() {

    /**
     * One adapter lasts for the fragment's lifetime; each reload only resets its data.
     */
    private val adapter = Adapter()

    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupRefreshListener()
    }

    override fun onResume() {
        super.onResume()
        // The grid is rebuilt here rather than once in onStarted, so returning from another screen
        // picks up added or removed favourites.
        setupView()
    }

    private fun setupView() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = adapter
        val list = App.database.toList()
        // Any stored item hides the placeholder; zero items show it over an empty grid.
        binding.noFavouriteLayout.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE
        adapter.setupData(list)
        binding.swipeRefresh.isRefreshing = false
    }

    private fun setupRefreshListener(){
        binding.swipeRefresh.setOnRefreshListener {
            setupView()
        }
    }

    private inner class Adapter : BaseRVAdapter<ModelPicture, ItemPictureBinding>() {
        override fun viewHolder(parent: ViewGroup): BaseViewHolder<ItemPictureBinding> {
            val binding = ItemPictureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BaseViewHolder(binding)
        }

        override fun convert(binding: ItemPictureBinding, item: ModelPicture, position: Int) {
            Glide.with(requireActivity())
                .asBitmap()
                .load(item.id)
                .thumbnail(0.2f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.itemImage)
            binding.root.setOnClickListener {
                val intent = Intent(context, ActivityDetails::class.java)
                // The list is read again at tap time, so the details screen gets the store's
                // current contents along with the tapped item's id.
                intent.putParcelableArrayListExtra("details", App.database.toList())
                intent.putExtra("id", item.id)
                requireActivity().startActivity(intent)
            }
        }
    }
}
