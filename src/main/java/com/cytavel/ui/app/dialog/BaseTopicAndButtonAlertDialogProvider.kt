/*
 * Builds the title, close button and button row of a dialog whose parts are supplied through
 * IDialogContentProvider, leaving the content view to subclasses. A nested Builder fills one
 * AlertParams with defaults taken from dimension resources and with the caller's settings. The
 * provider reads that AlertParams each time the dialog asks for a part. bindViews must run before
 * the create methods, since it stores the dialog that every tagged view and every button's dismiss
 * refer to. adjustLayout pads the top area and enlarges the close button's touch area when a close
 * button view is passed in.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.ui.R
import com.cytavel.ui.util.TouchAreaUtil
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper
import com.cytavel.ui.widget.HMUIButton
import com.cytavel.ui.widget.HMUIFillButton
import com.cytavel.ui.widget.HMUIStrokeButton

abstract class BaseTopicAndButtonAlertDialogProvider : IDialogContentProvider {

    /**
     * Set by bindViews and read by setViewTag and by button clicks, so bindViews must run before
     * any create method.
     */
    protected lateinit var dialog: ContentProviderDialog
    /**
     * Read by every create method but never assigned in this class, so a subclass must set it
     * before those calls or the lateinit access throws.
     */
    protected lateinit var alertParams: AlertParams
    protected lateinit var rootContainer: ViewGroup
    /**
     * Found by id under the root view in bindViews rather than taken from the matching parameters.
     */
    protected lateinit var topContainer: ViewGroup
    protected lateinit var contentContainer: ViewGroup
    protected lateinit var bottomContainer: ViewGroup

    /**
     * Type 0 gives a filled button and type 1 an outlined one; any other value throws
     * IllegalArgumentException. A click first runs the wrapper's onClick, which was given the
     * caller's listener, and only then dismisses the dialog. ButtonParams fixes dismissOnClick to
     * true, so every button made here closes the dialog.
     */
    private fun createButton(context: Context, buttonParams: IDialogContentProvider.ButtonParams): HMUIButton {
        val button: HMUIButton = when(buttonParams.type) {
            0 -> HMUIFillButton(context)
            1 -> HMUIStrokeButton(context)
            else -> throw IllegalArgumentException("unknown button type -> ${buttonParams.type}")
        }
        button.setText(buttonParams.text)

        button.setOnClickListener(object: HMUINoDoubleOnClickListenerWrapper(buttonParams.clickListener) {
            override fun onClick(v: View?) {
                super.onClick(v)
                if (buttonParams.dismissOnClick) {
                    this@BaseTopicAndButtonAlertDialogProvider.dialog.dismiss()
                }
            }
        })

        return button
    }

    /**
     * In a vertical stack every button except the first gets the whole divider as its top margin,
     * so gaps appear only between buttons.
     */
    private fun applyVerticalMargin(params: LinearLayout.LayoutParams, topMargin: Int, index: Int, firstIndex: Int) {
        if (index != firstIndex) {
            params.topMargin = topMargin
        }
    }

    /**
     * Splits the gap between neighbours. With three buttons and a 30px divider, half is 15px: the
     * first gets right 15, the middle left and right 15, and the last left 15, which gives 30px
     * between each pair. A single button gets no margin.
     */
    private fun applyHorizontalMargin(
        params: LinearLayout.LayoutParams,
        index: Int,
        firstIndex: Int,
        lastIndex: Int,
        count: Int,
        margin: Int
    ) {
        if (count == 1) {
            return
        }

        if (index == firstIndex) {
            params.rightMargin = margin
        } else if (index == lastIndex) {
            params.leftMargin = margin
        } else {
            params.leftMargin = margin
            params.rightMargin = margin
        }

    }

    /**
     * No custom content by default; a subclass overrides this to supply it.
     */
    override fun createCustomView(context: Context): View? {
        return null
    }

    /**
     * The fourth slot is the one the interface names closeBtnView. Only when it is non-null does
     * the top view get 24dp padding on the left, top and right with none at the bottom, and the
     * close button's touch area is enlarged by 20.
     */
    override fun adjustLayout(
        context: Context,
        rootView: RelativeLayout,
        firstView: View?,
        secondView: View?,
        thirdView: View?,
        fourthView: View?) {

        if (fourthView != null) {
            firstView?.let {
                it.setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    0
                )
            }
            TouchAreaUtil.expandTouchArea(fourthView, 20)
        }

    }

    /**
     * The three FrameLayout parameters are ignored. The containers are found by id under rootView,
     * so the root layout must hold the topContainer, contentContainer and bottomContainer ids.
     */
    override fun bindViews(
        context: Context,
        dialog: ContentProviderDialog,
        rootView: RelativeLayout,
        topContainer: FrameLayout,
        contentContainer: FrameLayout,
        bottomContainer: FrameLayout) {
        this.dialog = dialog
        rootContainer = rootView
        this.topContainer = rootView.findViewById<ViewGroup>(R.id.topContainer)
        this.contentContainer = rootView.findViewById(R.id.contentContainer)
        this.bottomContainer = rootView.findViewById(R.id.bottomContainer)
    }

    /**
     * Besides the string tag, stores the dialog under hmui_tag_dialog so code that holds only the
     * view can reach its dialog; the dialog must already be bound.
     */
    protected fun setViewTag(view: View, @IDialogContentProvider.ViewTag tag: String) {
        view.tag = tag
        view.setTag(R.id.hmui_tag_dialog, this.dialog)
    }

    /**
     * Returns null when closeButtonVisible is false, so no close button is shown.
     */
    override fun createCloseButton(context: Context): View? {
        if (alertParams.closeButtonVisible) {
            val closeButton = ImageView(context)
            closeButton.setImageResource(R.drawable.hmui_dialog_pop_icon_close)
            setViewTag(closeButton, IDialogContentProvider.TAG_CLOSE_BUTTON)
            val closeButtonParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // ALIGN_PARENT_END needs API 17 (JELLY_BEAN_MR1); older versions fall back to the
            // right edge.
            closeButtonParams.addRule(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) RelativeLayout.ALIGN_PARENT_END else RelativeLayout.ALIGN_PARENT_RIGHT
            )
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            closeButtonParams.rightMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
            closeButtonParams.topMargin = context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp)
            closeButton.layoutParams = closeButtonParams
            return closeButton
        } else {
            return null
        }
    }

    /**
     * Returns null for an empty button list. Buttons keep the list order, each is 41dp tall, and
     * they are tagged tag_button_1, tag_button_2 and so on from their 1-based position.
     */
    override fun createButtonsView(context: Context): View? {
        if (alertParams.buttons.isEmpty()) {
            return null
        }

        val buttonContainer = LinearLayout(context)
        buttonContainer.setPadding(
            alertParams.paddingLeft,
            alertParams.paddingTop,
            alertParams.paddingRight,
            alertParams.paddingBottom
        )
        buttonContainer.orientation = alertParams.orientation
        // The 10dp divider is used whole between stacked buttons and halved on each side of
        // side-by-side ones. If the pixel size is odd, the integer division drops one pixel.
        val dividerSize = buttonContainer.resources.getDimensionPixelSize(R.dimen.hmui_size_10dp)
        val halfDividerSize = dividerSize / 2


        val firstButtonIndex = 0
        val buttonCount = alertParams.buttons.size
        val lastButtonIndex = alertParams.buttons.lastIndex


        alertParams.buttons.forEachIndexed { index, buttonParams ->
            val button = createButton(context, buttonParams)
            setViewTag(button, IDialogContentProvider.TAG_BUTTON_PREFIX + (index + 1))

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_41dp)
            )
            // With MATCH_PARENT width and equal weights, side-by-side buttons share the row width
            // equally.
            params.weight = 1f

            // Orientation values other than HORIZONTAL and VERTICAL get no margins.
            when(buttonContainer.orientation) {
                LinearLayout.HORIZONTAL -> applyHorizontalMargin(params, index, firstButtonIndex, lastButtonIndex, buttonCount, halfDividerSize)
                LinearLayout.VERTICAL -> applyVerticalMargin(params, dividerSize, index, firstButtonIndex)
            }

            buttonContainer.addView(button, params)

        }

        return buttonContainer


    }

    /**
     * Returns null for a null or empty title, so no title area is created.
     */
    override fun createTitleView(context: Context): View? {
        /** 需不需要创建topic*/
        var title = alertParams.title
        if (title.isNullOrEmpty()) {
            return null
        }

        val titleTextView = TextView(context)
        setViewTag(titleTextView, IDialogContentProvider.TAG_TITLE_TEXT_VIEW)
        titleTextView.setPadding(
            alertParams.titlePaddingLeft,
            alertParams.titlePaddingTop,
            alertParams.titlePaddingRight,
            alertParams.titlePaddingBottom
        )
        // titleSize already holds pixels from getDimensionPixelSize, so the size below is applied
        // in pixel units; an sp unit would scale it a second time.
        titleTextView.text = alertParams.title

        /** 可修改title 字体大小*/
        titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            alertParams.titleSize.toFloat())
        titleTextView.setTextColor(Color.BLACK)
        titleTextView.gravity = Gravity.CENTER
        return titleTextView
    }

    /**
     * Fills one AlertParams for a provider. The init block sets the defaults: an 18sp title size
     * stored in pixels, 20dp title padding on the left, top and right, and button-row padding of
     * 15dp at the sides, 0 on top and 17dp at the bottom. Because init calls getAlertParams, an
     * overriding createAlertParams runs before the subclass's own property initializers.
     */
    abstract class Builder (
        val context: Context
    ) {
        private var alertParams: AlertParams? = null

        init {
            /** 可修改title 字体大小*/
            getAlertParams().titleSize = context.resources.getDimensionPixelSize(R.dimen.hmui_size_18sp)


            setTitlePadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp), 0)
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                0,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_15dp),
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_17dp))

        }

        open fun setTitle(charSequence: CharSequence): Builder {
            getAlertParams().title = charSequence
            return this
        }


        /**
         * Creates the params on first use and returns that same instance afterwards, so every
         * setter writes into one object.
         */
        protected fun getAlertParams(): AlertParams {
            if (alertParams == null) {
                alertParams = createAlertParams()
            }
            return alertParams!!
        }

        /**
         * Open so a subclass can supply its own AlertParams instance or subtype.
         */
        open fun createAlertParams(): AlertParams {
            return AlertParams()
        }


        /**
         * Unlike the other setters, this and setPadding return Unit, so they cannot be chained.
         */
        fun setTitlePadding(
            titlePaddingLeft: Int,
            titlePaddingTop: Int,
            titlePaddingRight: Int,
            titlePaddingBottom: Int) {
                getAlertParams().titlePaddingLeft = titlePaddingLeft
                getAlertParams().titlePaddingTop = titlePaddingTop
                getAlertParams().titlePaddingRight = titlePaddingRight
                getAlertParams().titlePaddingBottom = titlePaddingBottom


        }

        open fun setCloseButtonVisible(visible: Boolean): Builder {
            getAlertParams().closeButtonVisible = visible
            return this
        }

        open fun setOrientation(orientation: Int): Builder {
            getAlertParams().orientation = orientation
            return this
        }

        fun setPadding(paddingLeft: Int,
                       paddingTop: Int,
                       paddingRight: Int,
                       paddingBottom: Int
        ) {
                    getAlertParams().paddingLeft = paddingLeft
                    getAlertParams().paddingTop = paddingTop
                    getAlertParams().paddingRight = paddingRight
                    getAlertParams().paddingBottom = paddingBottom

        }
        /**
         * Buttons are appended, so the order of calls sets both their order on screen and their
         * tag numbers.
         */
        open fun addButton(hmuiButton: IDialogContentProvider.ButtonParams): Builder {
            getAlertParams().buttons.add(hmuiButton)
            return this
        }

    }



    /**
     * Holds the values the provider reads; the padding and size values are in pixels.
     */
    open class AlertParams {
        var title: CharSequence? = null
        /** 画title 字体的size*/
        var titleSize: Int = 0
        /** 控制按钮容器的padding*/
        var paddingLeft = 0
        var paddingRight = 0
        var paddingTop = 0
        var paddingBottom = 0
        /** 控制title的padding*/
        var titlePaddingLeft = 0
        var titlePaddingRight = 0
        var titlePaddingTop = 0
        var titlePaddingBottom = 0
        /** 关闭按钮是否可用*/
        var closeButtonVisible = false
        /** 是所有button的集合*/
        val buttons = ArrayList<IDialogContentProvider.ButtonParams>()
        /**
         * Passed straight to LinearLayout.orientation, so only 0 (HORIZONTAL) and 1 (VERTICAL) get
         * button margins.
         */
        var orientation = 1 /** 控制 Button的linearlayout 默认垂直*/
        var cancelable = true
    }

}
