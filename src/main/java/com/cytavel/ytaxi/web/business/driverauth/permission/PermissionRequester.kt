/*
 * Runs runtime permission requests for camera with storage, or for phone calls, and reports the
 * outcome through PermissionCallback. A grant goes straight to onPermissionGranted. A denial opens
 * a settings dialog instead. Its positive button opens the system settings page and repeats the
 * same request when the user comes back, and its negative button reports onPermissionDenied. The
 * shared permissionType, set by each request method, decides the dialog title and which request is
 * repeated. If showSettingsDialog is called before any request, type 0 gives the generic tip and
 * nothing is re-requested.
 */
package com.cytavel.ytaxi.web.business.driverauth.permission

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import com.hitch.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Setting

/**
 * 权限申请
 */
class PermissionRequester(val context: Context, val permissionCallback: PermissionCallback) {

    /**
     * 0 until a request runs. requestCameraPermission sets 1 and requestPhonePermission sets 2;
     * the other methods only read it.
     */
    private var permissionType: Int = 0

    interface PermissionCallback {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    fun requestCameraPermission() {
        // Set before start so that a later denial dialog and the re-request after settings both
        // know which request this was.
        permissionType = 1
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        permissionCallback.onPermissionGranted()
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // A denial does not reach the callback directly; onPermissionDenied comes
                        // only from the dialog's negative button.
                        showSettingsDialog()
                    }
                })
                .rationale(CameraRationale.getInstance())
                .start()
    }

    fun requestPhonePermission() {
        permissionType = 2
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        permissionCallback.onPermissionGranted()
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        showSettingsDialog()
                    }
                })
                .rationale(PhoneRationale.getInstance())
                .start()
    }

    fun showSettingsDialog() {
        // The title is chosen from permissionType, so it reflects the most recent request method
        // called.
        val dialog = AppSettingsDialog.Builder(context)
                .setTitle(getTipMessage())
                .setMessage(context.getString(R.string.hitch_permission_dialog_title))
                .setPositiveText(context.getString(R.string.hitch_dialog_confirm))
                .setNegativeText(context.getString(R.string.hitch_cancel))
                .build()
        dialog.showDialog(
                DialogInterface.OnClickListener { dialog1, which ->
                    dialog1?.dismiss()
                    // Opens the system settings page for the app; onComeback runs when the user
                    // returns, whether or not anything was changed there.
                    AndPermission.with(context)
                            .runtime()
                            .setting()
                            .onComeback(object : Setting.Action {
                                /**
                                 * 回调时按当前类型重新申请权限
                                 */
                                override fun onAction() {
                                    requestPermission()
                                }

                            })
                            .start()
                },
                DialogInterface.OnClickListener { dialog1, which ->
                    dialog1?.dismiss()
                    permissionCallback.onPermissionDenied()
                })
    }

    private fun requestPermission() {
        // Type 3 repeats the phone request. Type 0 matches no branch, so nothing is requested and
        // no callback fires.
        when (permissionType) {
            1 -> {
                requestCameraPermission()
            }
            2 -> {
                requestPhonePermission()
            }
            3 -> {
                requestPhonePermission()
            }
        }
    }

    private fun getTipMessage(): String {
        // For example, after requestCameraPermission (type 1) the title is the camera tip, and
        // with type 0 it falls to the other tip.
        return when (permissionType) {
            1 -> {
                context.getString(R.string.hitch_permission_camera_tips)
            }
            2 -> {
                context.getString(R.string.hitch_permission_phone_tips)
            }
            3 -> {
                context.getString(R.string.hitch_permission_contact_tips)
            }
            else -> {
                context.getString(R.string.hitch_permission_other_tips)
            }
        }
    }

    companion object
}
