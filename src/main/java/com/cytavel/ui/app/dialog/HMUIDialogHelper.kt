/*
 * Groups preset dialog builders, each wrapping a provider builder and fixing its button
 * orientation and close-button visibility in init. Only Builder01 forwards buttons and a title to
 * its provider and builds the dialog through createDialog. The other presets configure a private
 * provider at construction and expose no methods. BuilderX01 and Builder03 stack buttons
 * vertically and the rest lay them side by side. BuilderX01, Builder09 and Builder10 show a close
 * button, and Builder07 also calls setFitWidth(true).
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.widget.LinearLayout

class HMUIDialogHelper {

    /**
     * Side-by-side buttons and no close button; each setter returns this so calls chain before
     * build.
     */
    class Builder01 (context: Context) {
        private val provider: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)
        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)

        }

        fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder01 {
            provider.addButton(hmuiButton)
            return this
        }

        fun setTitle(charSequence: CharSequence): Builder01 {
            provider.setTitle(charSequence)
            return this
        }

        /**
         * Hands the gathered params to the provider's createDialog; this builder keeps no
         * reference to the dialog.
         */
        fun build(): ContentProviderDialog {
            return provider.createDialog()
        }

    }

    class Builder02 (context: Context) {
        private val provider: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)
        }


    }

    class Builder03 (context: Context) {
        private val provider: AlertDialogProvider3.Builder = AlertDialogProvider3.Builder(context)

        init {
            provider.setOrientation(LinearLayout.VERTICAL)
            provider.setCloseButtonVisible(false)
        }


    }

    class BuilderX01 (context: Context) {
        private val provider: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            provider.setOrientation(LinearLayout.VERTICAL)
            provider.setCloseButtonVisible(true)
        }

    }

    class Builder04 (context: Context) {
        private val provider: AlertDialogProvider1_2_4_X.Builder = AlertDialogProvider1_2_4_X.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)
        }

    }

    class Builder06 (context: Context) {
        private val provider: AlertDialogProvider6_7.Builder = AlertDialogProvider6_7.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)
        }


    }

    /**
     * Same settings as Builder06, plus fit-width on the provider.
     */
    class Builder07 (context: Context) {
        private val provider: AlertDialogProvider6_7.Builder = AlertDialogProvider6_7.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)
            provider.setFitWidth(true);

        }


    }

    class Builder10 (context: Context) {
        private val provider: AlertDialogProvider10.Builder = AlertDialogProvider10.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(true)
        }


    }
    class Builder09 (context: Context) {
        private val provider: AlertDialogProvider9.Builder = AlertDialogProvider9.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(true)
        }


    }
    class Builder08 (context: Context) {
        private val provider: AlertDialogProvider8.Builder = AlertDialogProvider8.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)
        }


    }

    class Builder05 (context: Context) {
        private val provider: AlertDialogProvider5.Builder = AlertDialogProvider5.Builder(context)

        init {
            provider.setOrientation(LinearLayout.HORIZONTAL)
            provider.setCloseButtonVisible(false)
        }


    }

    companion object

}
