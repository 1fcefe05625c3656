/*
 * Base fragment that fades its content layout in when the presenter resumes and out when it stops,
 * each time after the superclass call. View setup goes through initViews rather than the
 * deprecated initView, which does nothing. onViewCreated calls initViews with the created view
 * only after the superclass has finished, so subclasses put their setup in initViews.
 */
package com.cytavel.ytaxi.foundation

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.ytaxi.AppResources

abstract class YBaseAnimFragment : BaseFragment() {

    companion object {}

    override fun resumePresenter() {
        super.resumePresenter()

        startFadeInAnimation()
    }

    override fun stopPresenter() {
        super.stopPresenter()

        startFadeOutAnimation()
    }

    @Deprecated("Don't Support Kotlin Anko for XML Views Init")
    protected override fun initView(rootView: View?, savedInstanceState: Bundle?) {

    }

    open fun initViews(rootView: View, savedInstanceState: Bundle?) {

    }

    open fun startFadeInAnimation() {
        // Nothing is animated while contentLayout is null.
        contentLayout?.startAnimation(AnimationUtils.loadAnimation(context, AppResources.Anim.fade_in_anim))
    }

    open fun startFadeOutAnimation() {
        contentLayout?.startAnimation(AnimationUtils.loadAnimation(context, AppResources.Anim.fade_out_anim))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
    }
}
