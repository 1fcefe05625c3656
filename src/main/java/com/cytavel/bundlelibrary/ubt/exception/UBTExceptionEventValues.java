/*
 * Supplies a ready-made exception event for a failure while closing the camera.
 */
package com.cytavel.bundlelibrary.ubt.exception;

import android.content.Context;

import com.talrelia.ckubt.event.UBTEvent;

public class UBTExceptionEventValues {

    /**
     * 关闭camera异常
     */
    public static UBTEvent CAMERA_STOP_ERROR(Context context, String description) {
        String type = "APP_安卓_" + "exception";
        String errorType = "Error_" + "关闭camera异常";
        // The fixed "Error_" string becomes the wrapped description, while the caller's
        // description goes into the eventId argument.
        return UBTExceptionEvent.create(context, type, errorType, description);
    }
}
