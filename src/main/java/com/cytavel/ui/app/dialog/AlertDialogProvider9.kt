/*
 * Builds a text-input dialog body on top of the topic-and-button base provider. The Builder
 * installs this class's AlertParams through createAlertParams and sets a horizontal orientation.
 * createCustomView then reads those params to configure one EditText inside a padded vertical
 * container. Text changes are reported two ways: through the textChangedListener lambda, driven by
 * an internal TextWatcher that is registered first, and through any extra watchers from the params
 * list, which are registered after it.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.cytavel.ui.R

open class AlertDialogProvider9 : BaseTopicAndButtonAlertDialogProvider() {

    /**
     * A null inputType or filters leaves the EditText defaults in place.
     */
    class AlertParams : BaseTopicAndButtonAlertDialogProvider.AlertParams() {

        var editable: Editable? = null
        var hint: CharSequence? = null
        var inputType: Int? = null
        var filters: Array<InputFilter>? = null
        var watchers: ArrayList<TextWatcher> = ArrayList()
        /**
         * singleLine is an Int flag: only the value 1 turns single-line mode on, and any other
         * value skips the call.
         */
        var singleLine: Int = 1
        /**
         * maxHeight is passed to setMaxHeight, which takes pixels, so the default of 10 means
         * 10px.
         */
        var maxHeight: Int = 10
        /**
         * Receives the whole current text on each onTextChanged, not just the changed range.
         */
        var textChangedListener: ((CharSequence?) -> Unit)? = null

    }

    /**
     * The cast works only while alertParams is this class's AlertParams from the Builder; any
     * other type throws ClassCastException.
     */
    private val params: AlertParams
        get() = alertParams as AlertParams

    override fun createCustomView(context: Context): View? {
        val linearLayout = LinearLayout(context)

        linearLayout.orientation = LinearLayout.VERTICAL
        // Pads the container 15dp on every side around the input.
        linearLayout.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
        )

        val editText = EditText(context)

        setViewTag(editText, "tag_content_edit_text_view")
        // editable becomes the starting text; null gives an empty field.
        editText.text = params.editable
        editText.hint = params.hint
        params.inputType?.apply {
            editText.inputType = this
        }
        // This watcher is registered before the params watchers, and TextView notifies watchers in
        // the order they were added, so the lambda sees each change first.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                params.textChangedListener?.invoke(s)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        params.watchers.forEach {
            editText.addTextChangedListener(it)
        }

        // Assigning filters replaces the EditText's whole filter array rather than adding to it.
        params.filters?.apply {
            editText.filters = this
        }
        if (params.singleLine == 1) {
            editText.setSingleLine(true)
        }
        editText.setLines(editText.lineCount)

       editText.maxHeight = params.maxHeight
        editText.setBackgroundResource(R.drawable.hmui_dialog_editext_bg)
        // The sp resource is already converted to pixels, hence the PX unit.
        editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat()
        )
        editText.gravity = Gravity.CENTER_VERTICAL
        // The top padding is 11dp, against 10dp below.
        editText.setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_14dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_11dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_14dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
        )

        // The field is added at full width and a fixed height of 41dp.
        linearLayout.addView(editText, LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_41dp)
        )

        return linearLayout
    }

    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProvider.Builder(
        context) {
        init {
            // Every builder starts with HORIZONTAL passed to the base setOrientation.
            setOrientation(LinearLayout.HORIZONTAL)
        }

        /**
         * Returns this file's AlertParams so the params getter's cast holds.
         */
        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProvider.AlertParams {
            return AlertParams()
        }

    }
}
