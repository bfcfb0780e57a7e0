/*
 * Drives ActivityDetails under Robolectric against the stub server, opened on the second of the
 * three latest pictures. Each test taps one button and checks what follows: the favourite table
 * and icon, the share chooser, the saved files, the editor intent, or the unlock dialog. Work the
 * screen does on other threads is awaited with idleUntil, so each check runs only after its
 * condition has held.
 */
package net.dalrevio.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import java.io.File
import net.dalrevio.R
import net.dalrevio.StubServer
import net.dalrevio.idleUntil
import net.dalrevio.savedPictures
import net.dalrevio.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityDetailsTest {
    @get:Rule
    val server = StubServer()

    /**
     * Lazy, so the server address it builds from is read only after the rule has started the
     * server in before().
     */
    private val pictures by lazy { server.pictures() }

    /** Opened as a tap on the grid's second picture opens it. */
    private val activity by lazy {
        // pictures[1] is sad/1.png. The screen finds its page from this id, so the ViewPager
        // starts on page 1.
        val intent = Intent().putParcelableArrayListExtra("details", pictures).putExtra("id", pictures[1].id)
        Robolectric.buildActivity(ActivityDetails::class.java, intent).setup().get()
    }

    /**
     * The drawable resource the favourite button's icon was made from, as Robolectric records it.
     */
    private fun icon() = shadowOf(activity.binding.buttonFavourite.drawable).createdFromResId

    @Test
    fun opensOnTheTappedPicture() {
        assertEquals(1, activity.binding.viewPager.currentItem)
        // StubServer empties the favourites table first, so the picture starts out not favoured
        // and shows the plain icon.
        assertEquals(R.drawable.ic_favorite, icon())
    }

    @Test
    fun favouriteAddsThenRemovesThePicture() {
        activity.binding.buttonFavourite.performClick()
        // The first tap stores the shown picture, pictures[1], under its id.
        assertEquals(pictures[1], App.database.getById(pictures[1].id))
        assertEquals(R.drawable.ic_favorite_fill_dark, icon())
        assertEquals("added to favorite", ShadowToast.getTextOfLatestToast())

        // A second tap on the same picture removes it, which leaves the table empty.
        activity.binding.buttonFavourite.performClick()
        assertEquals(0, App.database.toList().size)
        assertEquals(R.drawable.ic_favorite, icon())
        assertEquals("removed from favorite", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheShownPictureAsAPng() {
        activity.binding.buttonShare.performClick()
        // The share loads the picture off the main thread, so the chooser is started only later.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("net.dalrevio.sad_boy_profile_pictures.fileprovider", uri.authority)
        // Reads through the content resolver. A PNG file's signature has the letters PNG at bytes
        // 1 to 3, after one non-letter byte.
        val head = activity.contentResolver.openInputStream(uri)!!.use { it.readNBytes(4) }
        assertEquals("PNG", String(head, 1, 3))
    }

    @Test
    fun shareOfAPictureThatFailsToLoadHidesTheProgress() {
        // sad/1.png is the shown picture, so the server can no longer serve it.
        File(server.data, "pictures/sad/1.png").delete()
        activity.binding.buttonShare.performClick()
        // A failed load still hides the progress bar and shows the no-connection message.
        idleUntil { activity.binding.progressBar.visibility == View.GONE }
        assertEquals(activity.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadSavesThePictureOnceStorageIsAllowed() {
        val app = activity.application
        // A result for another request, before any download asked, is ignored.
        activity.onRequestPermissionsResult(7, arrayOf(), intArrayOf())
        // Already granted, so the tap saves without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.binding.buttonDownload.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Picture saved successfully" }
        // single() also checks that exactly one file was written.
        assertEquals("PNG", String(savedPictures().single().readBytes(), 1, 3))
        assertEquals(View.GONE, activity.binding.progressBar.visibility)

        // Not yet allowed: it asks, a refusal writes nothing, and the grant writes the file.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.binding.buttonDownload.performClick()
        // Waits for the screen to ask for the storage permission.
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        // Answers with the request's own code; BaseActivity hands that code to its permission
        // manager.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        assertEquals("Opps..Permission Denied", ShadowToast.getTextOfLatestToast())
        // The refusal wrote nothing, so only the first file is there.
        assertEquals(1, savedPictures().size)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val granted = intArrayOf(PackageManager.PERMISSION_GRANTED)
        // The same request, answered again with a grant, now runs the save.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        idleUntil { savedPictures().size == 2 }

        // A picture that fails to load writes nothing and says so.
        File(server.data, "pictures/sad/1.png").delete()
        // Permission is granted, so this tap goes straight to loading the deleted picture.
        activity.binding.buttonDownload.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_connection_message) }
        // The failed load added nothing: still two files.
        assertEquals(2, savedPictures().size)
    }

    @Test
    fun editOpensTheEditorOnTheShownPicture() {
        activity.binding.buttonEdit.performClick()
        // Starting the editor needs no other thread, so the intent is already recorded.
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityEdit::class.java.name, edit.component!!.className)
        // The editor gets the shown picture's id as its "image" extra.
        assertEquals(pictures[1].id, edit.getStringExtra("image"))
    }

    @Test
    fun unlockDialogRunsTheAdOnYesAndHidesTheProgressOnNo() {
        // A separate progress bar, so the dialog's effect on it can be seen apart from the
        // screen's own.
        val progress = ProgressBar(activity)
        var unlocked = false
        Utils.dialogUnlock(activity, progress) { unlocked = true }
        // Yes runs the callback, possibly later, so the callback is awaited.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { unlocked }

        // Reset, so the check below sees only what No does.
        unlocked = false
        Utils.dialogUnlock(activity, progress) { unlocked = true }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { progress.visibility == View.GONE }
        // Pressing No did not run the callback.
        assertEquals(false, unlocked)
    }
}
