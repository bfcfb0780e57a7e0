/*
 * Fetches the latest pictures from the wallpaper API into a two-column grid of ModelPicture items,
 * each built from an entry's url_file and category_name, and fetches again on pull to refresh.
 * Each load builds a new list and adapter, so a refresh replaces the grid instead of appending to
 * it.
 */
package net.dalrevio.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import net.dalrevio.adapter.AdapterPictures
import net.dalrevio.base.BaseFragment
import net.dalrevio.databinding.FragmentPictureBinding
import net.dalrevio.model.ModelPicture
import net.dalrevio.utils.NetUtils

class FragmentPicture : BaseFragment<FragmentPictureBinding>() {
    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        // The first load is requested before the refresh listener is attached, the reverse of the
        // order in FragmentBanner.
        setupData()
        setupView()
    }

    private fun setupView() {
        binding.swipeRefresh.setOnRefreshListener {
            setupData()
        }
    }

    private fun setupData() {
        val list = ArrayList<ModelPicture>()
        NetUtils.getAsObject("https://api.wallpaper.example/?app_id=YOUR_APP_ID&fungsi=latest") {
            // A failed request clears the indicators and keeps the grid. An item without url_file
            // or category_name as a string throws here.
            if (it == null) {
                binding.loadingView.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
                return@getAsObject
            }
            val data = it["data"].asJsonArray
            for (i in 0 until data.size()) {
                val item = data[i].asJsonObject
                val picture = item["url_file"].asString
                val title = item["category_name"].asString
                list.add(ModelPicture(picture, title))
            }
            // The layout manager and adapter are set only after the whole data array is parsed, so
            // nothing new appears until every item is built.
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.recyclerView.adapter = AdapterPictures(requireContext(), list)
            // Hides the first-load spinner and ends any pull gesture in progress.
            binding.loadingView.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }
    }

}
