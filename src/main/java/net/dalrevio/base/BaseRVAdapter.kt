/*
 * Holds its own copy of the items and leaves making and filling cells to the subclass.
 * onCreateViewHolder calls viewHolder, and onBindViewHolder hands convert the holder's binding
 * along with the item at that position.
 */
package net.dalrevio.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A RecyclerView adapter over a list set by [setupData]; a subclass makes and fills each cell. */
abstract class BaseRVAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BaseViewHolder<VB>>() {
    private val items = ArrayList<T>()

    abstract fun viewHolder(parent: ViewGroup): BaseViewHolder<VB>

    abstract fun convert(binding: VB, item: T, position: Int)

    /**
     * Replaces every item and redraws all cells; an empty list leaves an empty grid.
     */
    fun setupData(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = viewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int) =
        convert(holder.binding, items[position], position)

    override fun getItemCount() = items.size
}

class BaseViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
