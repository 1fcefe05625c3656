/*
 * Lets Kotlin code here write Presenter for the base BasePresenter.
 */
package com.cytavel.bundlelibrary.business.presenter.contract

typealias Presenter = com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
