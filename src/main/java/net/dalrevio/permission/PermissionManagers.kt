/*
 * Wraps Android runtime permission requests for one activity. Callers must set the activity with
 * withContext and the permissions with setPermission before requesting, or requestPermission
 * throws IllegalArgumentException. If every permission is already granted, the callback runs at
 * once. Otherwise the system dialog is shown with code 201, and the activity must pass the
 * result's request code to onRequestPermissionsResult. That method checks the permissions again
 * and either runs the stored callback or shows a denial toast.
 */
package net.dalrevio.permission

import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManagers {

    /**
     * Tags the requests started here, and onRequestPermissionsResult acts only on results that
     * carry this code.
     */
    private val PERMISSION_REQUEST_CODE: Int = 201
    private var activity: AppCompatActivity? = null
    private var permissionsList: Array<String>? = null
    private var permissionCallback: (() -> Unit)? = null

    fun withContext(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun setPermission(permissions: Array<String>) {
        this.permissionsList = permissions
    }

    fun requestPermission() {
        if (activity == null) throw IllegalArgumentException("Activity context tidak boleh kosong")
        if (permissionsList == null) throw IllegalArgumentException("Permission tidak boleh kosong")
        // This overload stores no callback, so a later onRequestPermissionsResult ignores the
        // result unless an earlier call set one.
        if (permissionGranted() == false) {
            activity?.let {
                permissionsList?.let { permissions ->
                    ActivityCompat.requestPermissions(
                        it,
                        permissions,
                        PERMISSION_REQUEST_CODE
                    )
                }
            }
        }
    }

    fun requestPermission(permissionCallback: () -> Unit) {
        // The callback is stored before the checks below, so it stays set even if one of them
        // throws.
        this.permissionCallback = permissionCallback
        if (activity == null) throw IllegalArgumentException("Activity context tidak boleh kosong")
        if (permissionsList == null) throw IllegalArgumentException("Permission tidak boleh kosong")
        if (permissionGranted() == false) {
            activity?.let {
                permissionsList?.let { permissions ->
                    ActivityCompat.requestPermissions(
                        it,
                        permissions,
                        PERMISSION_REQUEST_CODE
                    )
                }
            }
        } else this.permissionCallback?.invoke()
    }

    /** Ignores the result when no callback was stored by requestPermission(callback). */
    fun onRequestPermissionsResult(requestCode: Int) {
        if (permissionCallback == null) return
        // Any other request code matches no branch and is ignored.
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Checks every permission again instead of reading grant results, since only the
                // request code is passed in; one denied permission is enough to show the toast.
                if (permissionGranted()) {
                    permissionCallback?.invoke()
                } else {
                    Toast.makeText(activity!!, "Opps..Permission Denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun permissionGranted(): Boolean {
        // Below Android 6.0 (API 23) permissions are granted at install time, so nothing is
        // checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        else {
            if (activity == null) throw IllegalArgumentException("Activity context tidak boleh kosong")
            if (permissionsList == null) throw IllegalArgumentException("Permission tidak boleh kosong")
            permissionsList?.let {
                for (permission in it) {
                    if (ContextCompat.checkSelfPermission(
                            activity!!,
                            permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Stops at the first permission that is not granted; an empty permission
                        // array gives true.
                        return false
                    }
                }
            }
        }
        return true
    }
}
