/*
 * Fetches the category feed from the wallpaper API and shows each entry as a ModelBanner in a
 * two-column grid, fetching it again on pull to refresh. onStarted attaches the refresh listener,
 * then runs the first load. Each load parses the response's data array into a new list and swaps
 * in a new adapter.
 */
package net.dalrevio.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import net.dalrevio.adapter.AdapterBanner
import net.dalrevio.base.BaseFragment
import net.dalrevio.databinding.FragmentPictureBinding
import net.dalrevio.model.ModelBanner
import net.dalrevio.utils.NetUtils

class FragmentBanner : BaseFragment<FragmentPictureBinding>() {
    override fun onStarted(savedInstanceState: Bundle?) {
        super.onStarted(savedInstanceState)
        setupView()
        setupData()
    }

    private fun setupView(){
        binding.swipeRefresh.setOnRefreshListener {
            setupData()
        }
    }

    private fun setupData(){
        // A fresh list per load, so a refresh replaces the grid rather than appending duplicate
        // banners.
        val list = ArrayList<ModelBanner>()
        NetUtils.getAsObject("https://api.wallpaper.example/?app_id=YOUR_APP_ID&fungsi=category") {
            // A failed request clears the indicators and keeps the grid. A missing "data" array or
            // an item lacking category_name, category_image or packagename as a string throws here.
            if (it == null) {
                binding.loadingView.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
                return@getAsObject
            }
            val data = it["data"].asJsonArray
            for (i in 0 until data.size()){
                val item = data[i].asJsonObject
                val title = item["category_name"].asString
                val picture = item["category_image"].asString
                val packageName = item["packagename"].asString
                list.add(ModelBanner(title, picture, packageName))
            }
            // The layout manager and adapter are replaced on every successful load, not updated in
            // place.
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.recyclerView.adapter = AdapterBanner(requireContext(), list)
            // Cleared on success and on failure alike, so both the first-load spinner and a pull
            // gesture end either way.
            binding.loadingView.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }
    }
}
