/*
 * Lets Kotlin code write Presenter for this package's BasePresenter.
 */
package com.cytavel.bundlelibrary.business.presenter.base

typealias Presenter = BasePresenter
