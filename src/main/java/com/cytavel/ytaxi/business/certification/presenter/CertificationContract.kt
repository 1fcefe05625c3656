/*
 * Declares the screen callbacks that the certification presenter drives while images are picked,
 * uploaded and recognized and the form is submitted.
 */
package com.cytavel.ytaxi.business.certification.presenter

import android.graphics.Bitmap

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView
import com.cytavel.ytaxi.business.certification.model.GetOCRDataModel

interface CertificationContract: BasePresenter {

    interface CertificationView: ToastView, VisibilityView, ErrorView {

        /**
         * Each id parameter is the image slot id the presenter received in onImageSelected and
         * passes back unchanged, possibly null.
         */
        fun showUploadProgress(id: Int?)

        fun showPreview(id: Int?, bitmap: Bitmap?)

        fun showOcrResult(id: Int?, model: GetOCRDataModel)

        fun showUploadFailure(id: Int?)

        fun showOcrProgress(id: Int?)

        fun showFieldError(id: Int?)

        fun showSelectedTime(time: String)

        fun showSelectedOption(option: String)

        fun onSubmitSuccess()
    }
}
