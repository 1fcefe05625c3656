/*
 * Builds analytics exception events whose description carries device and app version details ahead
 * of the caller's message. Both create methods pass the description through descriptionWarp, then
 * hand the type and the wrapped text to the UBTEvent constructor. When reading the version details
 * throws, the plain description is used instead.
 */
package com.cytavel.bundlelibrary.ubt.exception;

import android.content.Context;
import android.os.Build;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.basebundle.utils.VersionUtils;

public class UBTExceptionEvent extends UBTEvent {

    /**
     * Delegates with an empty eventId; only type and description reach the superclass.
     */
    private UBTExceptionEvent(String type, String description) {
        this(type, description, "");
    }

    private UBTExceptionEvent(String type, String description, String eventId) {
        super(type, description);
    }

    public static UBTExceptionEvent create(Context context, String type, String description) {
        description = descriptionWarp(context, description);
        return new UBTExceptionEvent(type, description);
    }

    public static UBTExceptionEvent create(Context context, String type, String description, String eventId) {
        description = descriptionWarp(context, description);
        return new UBTExceptionEvent(type, description, eventId);
    }

    /**
     * Joins the fields with "|" and puts a newline before the message. For example, release "9",
     * model "X1", version "1.2.0", code 120 and description "boom" give
     * "osv=9|phone=X1|ver=1.2.0|vercode=120\n|message=boom".
     */
    private static String descriptionWarp(Context context, String description) {
        try {
            String version = VersionUtils.getVersionName(context);
            // getPackageInfo can throw NameNotFoundException, which the catch below turns into the
            // unwrapped description.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            StringBuilder builder = new StringBuilder();
            String osv = "osv=" + Build.VERSION.RELEASE;
            String phone = "|phone=" + Build.MODEL;
            String ver = "|ver=" + version;
            String vercode = "|vercode=" + versionCode + "\n";
            String message = "|message=" + description;
            builder.append(osv).append(phone).append(ver).append(vercode).append(message);

            return builder.toString();

        } catch (Exception e) {
            return description;
        }
    }
}
