package com.cytavel.ytaxi.foundation

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.widget.TitleBar

/**
 * Base of the ytaxi screens, on BaseActivity: colours the status bar, binds the TitleBar buttons,
 * fades the content in and runs the set-up hooks once the layout is set.
 *
 * Subclasses name the same hooks in several ways; each alias below defaults to the next one, so
 * whichever name a subclass overrides is the one that takes effect.
 */
abstract class YBaseAnimActivity : BaseActivity() {

    /** The layout; subclasses override this or getLayoutResId. */
    override fun getLayoutId(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    /** The screen's TitleBar; null when it has none. */
    open fun getTitleBar(): TitleBar? = null

    open fun onYTaxiTitleBarLeftBtnClick(view: View) {
    }

    open fun onYTaxiTitleBarRightBtnClick(view: View) {
    }

    /** Theme colour resource (also getThemeId); 0 keeps the window's own. */
    open fun getThemeRes(): Int = 0

    open fun getThemeId(): Int = getThemeRes()

    /** Status bar colour resource; the theme colour unless overridden. */
    open fun getStatusBarColor(): Int = getThemeId()

    /** TitleBar background colour resource (also getTitleBarBgColor); 0 keeps the layout's. */
    open fun getTitleBarColor(): Int = getTitleBarBgColor()

    open fun getTitleBarBgColor(): Int = 0

    /** Content background colour resource; 0 keeps the layout's. */
    open fun getBackgroundColor(): Int = 0

    open fun shouldShowTitleBar(): Boolean = getTitleBar() != null

    /**
     * 0 fades the content in when the screen opens, 1 shows it at once. Subclasses also name it
     * getTitleType, getBarMode or getPageMode.
     */
    open fun getAnimationType(): Int = getPageMode()

    open fun getPageMode(): Int = getBarMode()

    open fun getBarMode(): Int = getTitleType()

    open fun getTitleType(): Int = 0

    /** First page number of a paged list on this screen. */
    open fun getFirstPageIndex(): Int = 0

    open fun getViewById(id: Int): View? = findViewById(id)

    // Set-up hooks run in this order after the layout is set and before the presenter starts.
    open fun initData() {}

    open fun initContent() {}

    open fun setupViews() {}

    open fun init() {}

    open fun onViewReady() {}

    open fun onInitView() {}

    override fun initViews() {
        super.initViews()
        applyColors()
        getTitleBar()?.let { titleBar ->
            titleBar.visibility = if (shouldShowTitleBar()) View.VISIBLE else View.GONE
            if (getTitleBarColor() != 0) {
                titleBar.setBarBgColor(getTitleBarColor())
            }
            titleBar.initOnclick({ onYTaxiTitleBarLeftBtnClick(it) }, { onYTaxiTitleBarRightBtnClick(it) })
        }
        if (getAnimationType() == 0) {
            findViewById<View>(android.R.id.content)
                    ?.startAnimation(AnimationUtils.loadAnimation(this, AppResources.Anim.fade_in_anim))
        }
        initData()
        initContent()
        setupViews()
        init()
        onViewReady()
        onInitView()
    }

    private fun applyColors() {
        if (getStatusBarColor() != 0) {
            window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
        }
        if (getBackgroundColor() != 0) {
            findViewById<View>(android.R.id.content)
                    ?.setBackgroundColor(ContextCompat.getColor(this, getBackgroundColor()))
        }
    }

    fun registerPresenter(presenter: BasePresenter) = setPresenter(presenter)

    // Loading: startLoading/stopLoading count like beginLoading/endLoading; the hide* forms
    // close the dialog whatever the count.
    fun startLoading() = beginLoading()

    fun stopLoading() = endLoading()

    open fun hideLoading() = onUpdate()

    /** The loading dialog with the default text (the order and trip screens call it so). */
    fun showLoading() = onShow()

    fun hideLoadingCenter() = onUpdate()

    fun dismissProgress() = onUpdate()

    fun showConfirmDialog(msg: CharSequence, ok: String, confirm: DialogCallbacks.ConfirmCallback) = showDialog(msg, ok, confirm)

    /** Focuses the view and opens the soft keyboard for it. */
    fun showSoftInput(view: View) {
        view.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setKeyboardActive(view: View) = showSoftInput(view)
}
