/*
 * Defines how a dialog gets its parts. bindViews hands over the dialog and its root and
 * containers. Each create method returns a view, or null when that part is absent. adjustLayout
 * receives the built pieces for final placement.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

interface IDialogContentProvider {

    /**
     * Source-only marker annotations for tag strings and button types; they add no runtime checks.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewTag
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType

    /**
     * Set through setViewTag, these let code find dialog views by tag; button tags append a
     * 1-based index.
     */
    companion object {
        const val TAG_CLOSE_BUTTON = "tag_button_close"
        const val TAG_TITLE_TEXT_VIEW = "tag_title_text_view"
        const val TAG_BUTTON_PREFIX = "tag_button_"
    }

    fun createCustomView(context: Context): View?

    /**
     * 调整对话框的布局
     */
    fun adjustLayout(context: Context,
                     rootView: RelativeLayout,
                     topContainer: View?,
                     contentContainer: View?,
                     bottomContainer: View?,
                     closeBtnView: View?)

    /***
     * 对父类中四个容器进行赋值的函数
     */
    fun bindViews(
        context: Context,
        dialog: ContentProviderDialog,
        rootView: RelativeLayout,
        topContainer: FrameLayout,
        contentContainer: FrameLayout,
        bottomContainer: FrameLayout)

    /**
     * 创建关闭按钮的函数
     */
    fun createCloseButton(context: Context): View?
    /**
     * 创建具体button的函数
     */
    fun createButtonsView(context: Context): View?
    /**
     * 创建title的函数
     */
    fun createTitleView(context: Context): View?

    class ButtonParams {
        var text: CharSequence = ""
        // 0 makes a filled button and 1 an outlined one; any other value makes createButton throw.
        @ButtonType
        var type = 0
        var clickListener: View.OnClickListener? = null
        // Fixed to true, so buttons built from these params always dismiss the dialog after their
        // listener runs.
        val dismissOnClick = true

    }

}
