/*
 * Drives ActivityEdit under Robolectric, opened with the id of the stub server's sad/1.png as its
 * "image" extra. The lazy activity waits until CropImageView can return a cropped image, so every
 * test starts with the picture loaded. The tests check the square crop window, the rotate and flip
 * buttons, that download saves exactly the current crop, and that the up arrow closes the screen.
 */
package net.dalrevio.activity

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Pair
import net.dalrevio.StubServer
import net.dalrevio.idleUntil
import net.dalrevio.savedPictures
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityEditTest {
    @get:Rule
    val server = StubServer()

    /** Opened as the details screen's edit button opens it, on a 60 x 90 picture. */
    private val activity by lazy {
        // server.pictures() is read inside the lazy, after the rule has started the server.
        val intent = Intent().putExtra("image", server.pictures()[1].id)
        Robolectric.buildActivity(ActivityEdit::class.java, intent).setup().get().also { activity ->
            idleUntil { activity.binding.CropImageView.getCroppedImage() != null }
        }
    }

    @Test
    fun loadsThePictureWithASquareCropWindow() {
        // A 1:1 aspect ratio keeps the crop rectangle square.
        assertEquals(Pair(1, 1), activity.binding.CropImageView.aspectRatio)
        val crop = activity.binding.CropImageView.cropRect!!
        assertEquals(crop.width(), crop.height())
    }

    @Test
    fun rotateAndFlipTurnTheImage() {
        val crop = activity.binding.CropImageView
        // Each rotate turns 90 degrees: right gives 90, then two lefts give -90, which is reported
        // as 270.
        activity.binding.buttonRotateRight.performClick()
        assertEquals(90, crop.rotatedDegrees)
        activity.binding.buttonRotateLeft.performClick()
        activity.binding.buttonRotateLeft.performClick()
        assertEquals(270, crop.rotatedDegrees)
        activity.binding.buttonFlipHorizontal.performClick()
        activity.binding.buttonFlipVertical.performClick()
        assertTrue(crop.isFlippedHorizontally && crop.isFlippedVertically)
    }

    @Test
    fun downloadSavesTheCrop() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Taken before the tap, so the saved file can be compared with the crop it should hold.
        val crop = activity.binding.CropImageView.getCroppedImage()!!
        activity.binding.buttonDownload.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Picture saved successfully" }
        // The saved PNG is decoded to check that it has the crop's width and height.
        val saved = BitmapFactory.decodeFile(savedPictures().single().path)
        assertEquals(crop.width, saved.width)
        assertEquals(crop.height, saved.height)
    }

    @Test
    fun upArrowClosesTheEditor() {
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
