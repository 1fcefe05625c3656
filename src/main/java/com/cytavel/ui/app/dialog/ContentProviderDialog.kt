package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.cytavel.ui.R

/**
 * Dialog whose views all come from an IDialogContentProvider: the title goes in the top container,
 * the custom view in the content container, the buttons in the bottom container and the close
 * button on the card itself; then the provider adjusts the layout.
 */
class ContentProviderDialog(context: Context, private val contentProvider: IDialogContentProvider) :
    Dialog(context, R.style.HMUI_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context
        val rootView = LayoutInflater.from(context).inflate(R.layout.hmui_dialog_content_provider, null) as RelativeLayout
        val topContainer = rootView.findViewById<FrameLayout>(R.id.topContainer)
        val contentContainer = rootView.findViewById<FrameLayout>(R.id.contentContainer)
        val bottomContainer = rootView.findViewById<FrameLayout>(R.id.bottomContainer)

        contentProvider.bindViews(context, this, rootView, topContainer, contentContainer, bottomContainer)

        val titleView = contentProvider.createTitleView(context)?.also { topContainer.addView(it) }
        val customView = contentProvider.createCustomView(context)?.also { contentContainer.addView(it) }
        val buttonsView = contentProvider.createButtonsView(context)?.also { bottomContainer.addView(it) }
        val closeButton = contentProvider.createCloseButton(context)?.also { rootView.addView(it) }

        contentProvider.adjustLayout(context, rootView, titleView, customView, buttonsView, closeButton)

        setContentView(rootView, rootView.layoutParams
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setLayout(context.resources.getDimensionPixelSize(R.dimen.hmui_dialog_width),
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
