/*
 * Describes a non-cancelable two-button alert. The nested Builder fills in defaults for blank
 * texts and codes, and showDialog then shows the alert with listeners supplied by the caller. The
 * same fields can be written to and restored from a Parcel. The Parcel carries the theme, the
 * texts, the request code and the flags, but not the Context, so only instances made by the
 * Builder hold a Context.
 */
package com.cytavel.ytaxi.web.business.driverauth.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class AppSettingsDialog implements Parcelable {
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;
    private final int requestCode;
    private final int flags;
    @StyleRes
    private final int themeResId;
    /**
     * Not final and not parcelled: only the Builder path sets it, and showDialog builds the
     * AlertDialog against it.
     */
    private Context context;

    private AppSettingsDialog(@NonNull Context context, @StyleRes int themeResId, @Nullable String title, @Nullable String message, @Nullable String positiveText, @Nullable String negativeText, int requestCode, int flags) {
        this.context = context;
        this.themeResId = themeResId;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other would shift every later value.
     */
    private AppSettingsDialog(Parcel in) {
        this.themeResId = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.positiveText = in.readString();
        this.negativeText = in.readString();
        this.requestCode = in.readInt();
        this.flags = in.readInt();
    }

    public AlertDialog showDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // A positive themeResId selects the themed builder. The Builder default of -1, or 0, falls
        // back to the context's default alert theme. setCancelable(false) means back presses and
        // outside taps do not dismiss the alert, so the user must pick a button.
        AlertDialog dialog = (themeResId > 0 ? new AlertDialog.Builder(context, themeResId) : new AlertDialog.Builder(context))
                .setCancelable(false)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
        return dialog;
    }

    @Override
    public int describeContents() {
        // The parcel holds no special objects such as file descriptors, so the content mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeInt(this.themeResId);
        out.writeString(this.title);
        out.writeString(this.message);
        out.writeString(this.positiveText);
        out.writeString(this.negativeText);
        out.writeInt(this.requestCode);
        out.writeInt(this.flags);
    }

    /**
     * Required by the Parcelable contract; the platform uses it to rebuild instances through the
     * Parcel constructor.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP}) public static final Creator<AppSettingsDialog> CREATOR = new Creator<AppSettingsDialog>() {
        @Override
        public AppSettingsDialog createFromParcel(Parcel source) {
            return new AppSettingsDialog(source);
        }

        @Override
        public AppSettingsDialog[] newArray(int size) {
            return new AppSettingsDialog[size];
        }
    };

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        @StyleRes
        private int themeResId = -1;
        private int requestCode = -1;
        private boolean newTaskFlag = false;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setMessage(@Nullable String message) {
            this.message = message;
            return this;
        }

        @NonNull
        public Builder setPositiveText(@Nullable String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        @NonNull
        public Builder setNegativeText(@Nullable String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        @NonNull
        public AppSettingsDialog build() {
            // A null or blank title becomes the empty string, while the message is passed through
            // as is and may stay null.
            title = TextUtils.isEmpty(title) ? "" : title;
            // Blank button texts fall back to the platform's OK and Cancel strings, read from the
            // builder's context.
            positiveText = TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText;
            negativeText = TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText;
            // Any requestCode of 0 or less is replaced by 16061, so a code left at its starting
            // value of -1 ends up as 16061.
            requestCode = requestCode <= 0 ? 16061 : requestCode;
            // newTaskFlag maps to Intent.FLAG_ACTIVITY_NEW_TASK, and otherwise no flags are set.
            int flags = newTaskFlag ? Intent.FLAG_ACTIVITY_NEW_TASK : 0;
            return new AppSettingsDialog(this.context, this.themeResId, this.title, this.message, this.positiveText, this.negativeText, this.requestCode, flags);
        }
    }
}
