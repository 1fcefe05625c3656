package com.cytavel.ytaxi.business.certification.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, for the steps that look their views up by id once it exists (the support
 * library's Fragment has no requireView).
 */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view yet (called before onCreateView or after onDestroyView)")
