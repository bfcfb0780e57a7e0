/*
 * Shows a picture, given as a string extra named "image", in a crop view locked to a square frame,
 * lets the user rotate or flip it, and saves the cropped result behind an ad. onCreate first loads
 * the image through Glide, then wires the edit buttons, then sets up the toolbar and a banner ad.
 * Saving captures the crop at click time, then runs either a rewarded-unlock flow or an
 * interstitial. The progress bar is shown on click and hidden inside the ad callback.
 */
package net.dalrevio.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.MenuItem
import android.view.View
import androidx.core.hardware.display.DisplayManagerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import net.dalrevio.R
import net.dalrevio.base.BaseActivity
import net.dalrevio.databinding.ActivityEditBinding
import net.dalrevio.utils.AdsUtils
import net.dalrevio.utils.Downloader
import net.dalrevio.utils.Utils

class ActivityEdit : BaseActivity<ActivityEditBinding>() {
    private var width = 0
    private var height = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupImage()
        setupButton()


        binding.toolbar.title = getString(R.string.edit_picture)
        setSupportActionBar(binding.toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar; the up arrow enabled here is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        AdsUtils.loadBanner(this, binding.adsView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up arrow, so pressing it simply closes this screen;
        // the result still comes from the superclass call below.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupImage() {
        // From API 30 the metrics come from a context bound to the default display; older versions
        // read them through the deprecated WindowManager.defaultDisplay path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = DisplayManagerCompat.getInstance(this).getDisplay(Display.DEFAULT_DISPLAY)
            val displayContext = createDisplayContext(display!!)
            width = displayContext.resources.displayMetrics.widthPixels
            height = displayContext.resources.displayMetrics.widthPixels
        } else {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            width = metrics.widthPixels
            height = metrics.widthPixels
        }
        // The !! makes the "image" extra mandatory, so starting this activity without it throws
        // here; the string is passed to Glide as its load model.
        val image = intent.getStringExtra("image")!!
        // The bitmap reaches the crop view only once Glide has it ready, and setAspectRatio(1, 1)
        // is applied on each load so the crop frame stays square.
        Glide.with(this).asBitmap().load(image).centerCrop().into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                binding.CropImageView.setImageBitmap(resource)
                binding.CropImageView.setAspectRatio(1, 1)
            }

            // Nothing is cleared here, so the crop view keeps the last bitmap it was given.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun setupButton() {
        // Each button changes the image held by the crop view, so the later getCroppedImage call
        // reflects every rotation and flip made so far.
        binding.buttonRotateLeft.setOnClickListener {
            binding.CropImageView.rotateImage(-90)
        }

        binding.buttonRotateRight.setOnClickListener {
            binding.CropImageView.rotateImage(90)
        }

        binding.buttonFlipHorizontal.setOnClickListener {
            binding.CropImageView.flipImageHorizontally()
        }

        binding.buttonFlipVertical.setOnClickListener {
            binding.CropImageView.flipImageVertically()
        }

        binding.buttonDownload.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // The crop is taken once, here, and that same bitmap is saved by whichever ad path
            // runs below.
            val bitmap = binding.CropImageView.getCroppedImage()
            // With a rewarded ad ready, saving is unlocked by watching it; otherwise an interstitial is shown first
            if (AdsUtils.isRewardLoaded() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Utils.dialogUnlock(this, binding.progressBar) {
                    AdsUtils.showReward(this) {
                        // The progress bar is hidden right after saveImage is called, not from its
                        // completion lambda, which only shows the toast.
                        Downloader.saveImage(this, bitmap) {
                            App.toast("Picture saved successfully")
                        }
                        binding.progressBar.visibility = View.GONE
                    }
                }
            } else {
                // Same save step as the rewarded path, but with no unlock dialog in front of it.
                AdsUtils.showInterstitial(this) {
                    Downloader.saveImage(this, bitmap) {
                        App.toast("Picture saved successfully")
                    }
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }
}
