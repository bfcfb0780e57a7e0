/*
 * Holds the editor layout's views: the toolbar, the crop view, the rotate, flip and download
 * buttons, the progress bar and the ad frame. Each is found by id at construction, and a missing
 * one throws. inflate keeps the static (LayoutInflater, ViewGroup?, Boolean) shape that
 * inflateBinding looks up.
 */
package net.dalrevio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.canhub.cropper.CropImageView
import net.dalrevio.R

/** The binding of layout/activity_edit.xml. */
class ActivityEditBinding private constructor(root: View) : Binding(root) {
    @JvmField val toolbar: Toolbar = view(R.id.toolbar)
    @JvmField val CropImageView: CropImageView = view(R.id.CropImageView)
    @JvmField val buttonRotateLeft: Button = view(R.id.buttonRotateLeft)
    @JvmField val buttonRotateRight: Button = view(R.id.buttonRotateRight)
    @JvmField val buttonFlipHorizontal: Button = view(R.id.buttonFlipHorizontal)
    @JvmField val buttonFlipVertical: Button = view(R.id.buttonFlipVertical)
    @JvmField val buttonDownload: Button = view(R.id.buttonDownload)
    @JvmField val progressBar: ProgressBar = view(R.id.progressBar)
    @JvmField val adsView: FrameLayout = view(R.id.adsView)

    companion object {
        // Without JvmStatic, inflate would exist only on the companion object, and the reflective
        // static call would not find it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ActivityEditBinding(inflater.inflateLayout(R.layout.activity_edit, parent, attachToParent))
    }
}
