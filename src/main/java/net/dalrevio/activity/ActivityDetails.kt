/*
 * Shows a swipeable pager of the pictures passed in the intent, opening on the one whose id
 * matches the "id" extra, with share, favourite, download and edit buttons. setupData must run
 * before setupPager, because the adapter and the starting page both come from the copied list.
 * Each button handler reads the picture at binding.viewPager.currentItem, so it acts on the page
 * being shown. Favourite state lives in App.database and the icon is refreshed on page changes.
 * Sharing loads the picture with Glide and writes it to a PNG offered through a FileProvider uri,
 * while downloading starts Downloader inside an ad callback from AdsUtils.
 */
package net.dalrevio.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.dalrevio.R
import net.dalrevio.adapter.AdapterDetails
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivityDetailsBinding
import net.dalrevio.model.ModelPicture
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.Downloader
import net.dalrevio.utils.Utils

class ActivityDetails : BaseActivity<ActivityDetailsBinding>() {

    /**
     * Copy of the intent list; its indexes match the pager pages, and the adapter and every button
     * handler index into it.
     */
    private val wallpaperList: ArrayList<ModelPicture> = ArrayList()

    /**
     * Stays 0 when no picture matches the "id" extra, so the pager then opens on the first page.
     */
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupData()
        setupPager()
        setupButton()
        AdsUtils.loadBanner(this, binding.adsView)
    }

    /**
     * Both extras are required, and the !! throws if either is missing. Example: ids [a, b, c]
     * with id "b" give position 1.
     */
    private fun setupData() {
        val wallpaper: ArrayList<ModelPicture> =
            intent.getParcelableArrayListExtra<ModelPicture>("details")!!
        val id = intent.getStringExtra("id")!!
        for (i in wallpaper.indices) wallpaperList.add(wallpaper[i])
        for (i in wallpaperList.indices) {
            if (wallpaperList[i].id == id) {
                position = i; break
            }
        }
    }

    private fun setupPager() {
        setIsFavourite(position)
        binding.viewPager.adapter = AdapterDetails(this, wallpaperList)
        binding.viewPager.currentItem = position
        // The listener is added after currentItem is set, so the opening page does not go through
        // onPageSelected and keeps the layout's own visibility.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Pages whose category_name is "native_ads" hide the action buttons and the
                // banner, and every other page shows them again.
                binding.linearButton.visibility =
                    if (wallpaperList[position].category_name == "native_ads") View.GONE else View.VISIBLE
                binding.adsView.visibility =
                    if (wallpaperList[position].category_name == "native_ads") View.GONE else View.VISIBLE
                setIsFavourite(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun setupButton() {
        binding.buttonShare.setOnClickListener { shareImage() }
        binding.buttonFavourite.setOnClickListener { setFavourite() }
        binding.buttonDownload.setOnClickListener { downloadImage() }
        binding.buttonEdit.setOnClickListener { editPicture() }
    }

    private fun setIsFavourite(position: Int) {
        // The value read from getById is discarded; only whether the call throws decides which
        // icon is shown.
        val id = wallpaperList[position].id
        // Looking up a picture that is not a favourite throws
        try {
            App.database.getById(id).category_name
            binding.buttonFavourite.setImageResource(R.drawable.ic_favorite_fill_dark)
        } catch (e: Exception) {
            binding.buttonFavourite.setImageResource(R.drawable.ic_favorite)
        }
    }

    private fun setFavourite() {
        // Inserting an existing favourite fails, so it is removed instead
        try {
            // A successful insert marks the current page as a favourite, and any exception is
            // taken to mean it was one already.
            App.database.insert(wallpaperList[binding.viewPager.currentItem])
            binding.buttonFavourite.setImageResource(R.drawable.ic_favorite_fill_dark)
            App.toast("added to favorite")
        } catch (e: Exception) {
            val id = wallpaperList[binding.viewPager.currentItem].id
            App.database.delete(id)
            binding.buttonFavourite.setImageResource(R.drawable.ic_favorite)
            App.toast("removed from favorite")
        }
    }

    private fun shareImage() {
        binding.progressBar.visibility = View.VISIBLE
        val id = wallpaperList[binding.viewPager.currentItem].id
        // The picture's id is passed to Glide as the load model, so the id serves as the image
        // source.
        Glide.with(this).asBitmap().load(id)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // View changes are launched on the main dispatcher rather than run directly
                    // inside the Glide callback.
                    CoroutineScope(Dispatchers.Main).launch {
                        binding.progressBar.visibility = View.GONE
                        App.toast(getString(R.string.no_connection_message))
                    }
                    // Returning false leaves Glide to finish its own handling of the failure.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The progress bar is hidden and the chooser opened one second after the
                        // bitmap arrives; resource!! throws if Glide passed null.
                        Handler(Looper.myLooper()!!).postDelayed({
                            binding.progressBar.visibility = View.GONE
                            prepareShareIntent(resource!!)
                        }, 1000)
                    }
                    return false
                }
            }).submit()
    }

    internal fun prepareShareIntent(bmp: Bitmap) {
        // This can be null if the file could not be written, and then the intent carries a null
        // stream.
        val bmpUri: Uri? = getLocalBitmapUri(bmp)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "${getString(R.string.app_name)} - https://play.google.com/store/apps/details?id=$packageName"
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
        shareIntent.type = "image/*"
        startActivity(Intent.createChooser(shareIntent, "Share Opportunity"))
    }

    /**
     * The file name uses the current time in milliseconds, so each share writes a new PNG into the
     * app's external Pictures directory.
     */
    private fun getLocalBitmapUri(bmp: Bitmap): Uri? {
        var bmpUri: Uri? = null
        val file =
            File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "share_image_" + System.currentTimeMillis() + ".png"
            )
        try {
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value of 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            try {
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            bmpUri = FileProvider.getUriForFile(
                this,
                packageName + ".fileprovider",
                file
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bmpUri
    }

    private fun downloadImage() {
        binding.progressBar.visibility = View.VISIBLE
        val id = wallpaperList[binding.viewPager.currentItem].id
        // The reward path is taken only when a reward ad is loaded and the device runs API 24 or
        // newer; otherwise the interstitial path runs after a one-second delay.
        if (AdsUtils.isRewardLoaded() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Utils.dialogUnlock(this, binding.progressBar) {
                AdsUtils.showReward(this) {
                    Downloader.startDownload(this, id) {
                        App.toast("Picture saved successfully")
                    }
                    // The progress bar is hidden as soon as the download starts, not when the save
                    // toast appears.
                    binding.progressBar.visibility = View.GONE
                }
            }
        } else {
            // myLooper is non-null here because the click handler calls this on the main thread.
            Handler(Looper.myLooper()!!).postDelayed({
                AdsUtils.showInterstitial(this) {
                    Downloader.startDownload(this, id) {
                        App.toast("Picture saved successfully")
                    }
                    binding.progressBar.visibility = View.GONE
                }
            }, 1000)
        }
    }

    private fun editPicture() {
        // The edit screen receives the picture's id under the "image" key.
        val id = wallpaperList[binding.viewPager.currentItem].id
        val intent = Intent(this, ActivityEdit::class.java)
        intent.putExtra("image", id)
        startActivity(intent)
    }
}
