/*
 * Robolectric tests that start MainActivity against the StubServer rule and drive its picture,
 * banner and favourite pages. The activity is built lazily on first use, so the rule has already
 * run when setup happens. The helpers find a page fragment by its type, tap a grid cell and return
 * the Intent that the tap started, and fire a SwipeRefreshLayout's refresh listener. The tests
 * change the server's data files or App.database, then wait until the adapters show the change.
 */
package net.dalrevio.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.io.File
import net.dalrevio.StubServer
import net.dalrevio.base.BaseViewHolder
import net.dalrevio.databinding.ItemBannerBinding
import net.dalrevio.databinding.ItemPictureBinding
import net.dalrevio.fragment.FragmentBanner
import net.dalrevio.fragment.FragmentFavourite
import net.dalrevio.fragment.FragmentPicture
import net.dalrevio.idleUntil
import net.dalrevio.model.ModelPicture
import net.dalrevio.utils.NetUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = StubServer()

    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val activity by lazy { controller.get() }

    /**
     * single() throws unless exactly one attached fragment has type T, so a page must be created
     * before it is looked up.
     */
    private inline fun <reified T> page() = activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** Waits for the grid to hold count cells, lays it out, and taps the cell at position. */
    private fun tap(grid: RecyclerView, count: Int, position: Int): Intent {
        idleUntil { grid.adapter?.itemCount == count }
        // Until it is measured and laid out, the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition below would return null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 3000)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // This is null if the click started no activity, which fails at the caller's first use.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun latestPicturesOpenDetailsOnTheTappedOne() {
        val grid = page<FragmentPicture>().binding.recyclerView
        val details = tap(grid, 3, 1)
        @Suppress("UNCHECKED_CAST")
        val cell = grid.findViewHolderForAdapterPosition(1) as BaseViewHolder<ItemPictureBinding>
        // Waiting for the tapped cell's image to be set shows that the picture request to the stub
        // server completed.
        idleUntil { cell.binding.itemImage.drawable != null }
        assertEquals(ActivityDetails::class.java.name, details.component!!.className)
        // The whole list goes into the "details" extra, and the id extra picks the tapped picture
        // out of it, here the second one.
        assertEquals(server.pictures(), details.getParcelableArrayListExtra<ModelPicture>("details"))
        assertEquals(server.pictures()[1].id, details.getStringExtra("id"))
    }

    @Test
    fun appsOpenTheirStorePage() {
        val grid = page<FragmentBanner>().binding.recyclerView
        val store = tap(grid, 2, 0)
        // Tapping the first banner cell opens a Play Store details Intent, while the second cell
        // is checked only for its title.
        assertEquals("https://play.google.com/store/apps/details?id=net.dalrevio.sad_quotes", store.dataString)
        @Suppress("UNCHECKED_CAST")
        val cell = grid.findViewHolderForAdapterPosition(1) as BaseViewHolder<ItemBannerBinding>
        assertEquals("Alone Wallpapers", cell.binding.itemTitle.text)
    }

    /** Pulls as the user does: the layout calls its listener, spinning. */
    private fun pull(layout: SwipeRefreshLayout) {
        // Setting isRefreshing from code does not notify the listener, so the private mListener
        // field is read by reflection and called directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        layout.isRefreshing = true
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun pullToRefreshLoadsTheListsAgain() {
        val pictures = page<FragmentPicture>().binding
        val apps = page<FragmentBanner>().binding
        idleUntil { pictures.recyclerView.adapter?.itemCount == 3 && apps.recyclerView.adapter?.itemCount == 2 }
        // Deleting one of the three stub pictures should shrink the picture grid to 2, and an
        // empty category.json should empty the banner grid.
        File(server.data, "pictures/sad/3.png").delete()
        File(server.data, "category.json").writeText("""{"data": []}""")
        pull(pictures.swipeRefresh)
        pull(apps.swipeRefresh)
        idleUntil { pictures.recyclerView.adapter?.itemCount == 2 && apps.recyclerView.adapter?.itemCount == 0 }
        assertEquals(false, pictures.swipeRefresh.isRefreshing || apps.swipeRefresh.isRefreshing)

        // A failed request stops the spinners and keeps the grids.
        System.setProperty(NetUtils.BASE_URL, "http://localhost:1")
        pull(pictures.swipeRefresh)
        pull(apps.swipeRefresh)
        idleUntil { !pictures.swipeRefresh.isRefreshing && !apps.swipeRefresh.isRefreshing }
        // Only the picture grid is checked to keep its 2 cells after the failed request.
        assertEquals(2, pictures.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun favouritesFollowTheTableOnRefreshAndResume() {
        // Index 2 is the favourites page, and it must be resumed before its binding is read.
        activity.binding.viewPager.currentItem = 2
        idleUntil { activity.supportFragmentManager.fragments.any { it is FragmentFavourite && it.isResumed } }
        val binding = page<FragmentFavourite>().binding
        assertEquals(View.VISIBLE, binding.noFavouriteLayout.visibility)
        assertEquals(0, binding.recyclerView.adapter!!.itemCount)

        // insert throws if the id is already stored, and the page was just shown empty.
        App.database.insert(server.pictures()[0])
        pull(binding.swipeRefresh)
        // These checks come without idleUntil, so the refresh listener must reload from the table
        // synchronously.
        assertEquals(View.GONE, binding.noFavouriteLayout.visibility)
        assertEquals(false, binding.swipeRefresh.isRefreshing)
        val details = tap(binding.recyclerView, 1, 0)
        assertEquals(server.pictures()[0].id, details.getStringExtra("id"))

        // Back from another screen that removed it, the page reloads.
        App.database.delete(server.pictures()[0].id)
        // Pausing and resuming the activity runs onResume, which reloads the favourites without a
        // pull.
        controller.pause().resume()
        assertEquals(View.VISIBLE, binding.noFavouriteLayout.visibility)
    }
}
