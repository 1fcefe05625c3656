/*
 * Removes an ImageView's background; resource id 0 means none.
 */
package com.cytavel.bundlelibrary.util;

import android.widget.ImageView;

public class ViewBackgrounds {

    public static void clearBackground(ImageView imageView) {
        imageView.setBackgroundResource(0);
    }
}
