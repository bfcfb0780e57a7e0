/*
 * Shows a yes/no dialog that cannot be cancelled, asking whether to watch an ad before
 * downloading, so one of the two buttons always decides the outcome.
 */
package net.dalrevio.utils

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar

object Utils {
    fun dialogUnlock(context: Context,progressBar: ProgressBar, callback:()->Unit) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle("Watch ad to download?").setCancelable(false)
            .setPositiveButton("Yes") { dialog, _ ->
                run {
                    dialog.dismiss()
                    // Yes dismisses the dialog and hands control to the callback without touching
                    // the progress bar; only No hides it.
                    callback()
                }
            }
            .setNegativeButton("No") { dialog, _ ->
                run {
                    dialog.dismiss()
                    progressBar.visibility = View.GONE
                }
            }
        builder.create().show()
    }
}
