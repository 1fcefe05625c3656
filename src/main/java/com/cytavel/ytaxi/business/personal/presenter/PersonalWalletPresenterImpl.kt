/*
 * Loads the wallet screen from a lazily built personal data source. reset fetches the wallet
 * summary, and loadDeals fetches one page of deal details, replacing the list on page 1 and
 * appending on later pages. Each request runs with execute(context), and empty first pages and
 * failures become empty-state views.
 */
package com.cytavel.ytaxi.business.personal.presenter

import android.content.Context
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.foundation.ErrorMessagePresenter

class PersonalWalletPresenterImpl(context: Context?, var view: PersonalWalletContract.View2) :
    ErrorMessagePresenter(context, view), PersonalWalletContract {

    private val dataSource: YTaxiPersonalDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }


    fun loadDeals(page: Int) {
        dataSource.getDriverDealDetailList(page)
            .onSuccess { result ->
                if (page == 1 && (result == null || result.list.size == 0)) {
                    // Page 1 with a null or empty list shows the no-bill state with type 0.
                    view.showEmpty(AppResources.DrawableRes.icon_no_bill, getString(AppResources.StringRes.lev_main_no_bill), null, 0)
                } else {
                    if (result != null) {
                        if (page == 1) {
                            if (result.list.isNotEmpty()) {
                                view.showDealDetails(result)
                            }
                        } else {
                            // A later page with no items calls neither showDealDetails nor
                            // appendDealDetails, so page 3 returning an empty list only ends
                            // loading.
                            if (result.list.isNotEmpty()) {
                                view.appendDealDetails(result)
                            }
                        }
                    }
                }
                view.hideLoading()
            }.onFailed { errorCode, errorMessage ->
                view.hideLoading()
                // Any failure on any page shows the no-network state with type 1.
                view.showEmpty(
                    AppResources.DrawableRes.icon_no_wifi, getString(AppResources.StringRes.lev_main_no_wifi),
                    getString(AppResources.StringRes.lev_sub_no_wifi), 1
                )
                view.hideLoading()
            }
            .execute(context)
    }

    fun reset() {
        // A null model and any failure both leave the view unchanged, because the failure handler
        // is empty.
        dataSource.getWalletInfo()
            .onSuccess { getWalletInfoModel ->
                if (getWalletInfoModel != null) {
                    view.showWalletInfo(getWalletInfoModel)
                }
            }
            .onFailed { errorCode, errorMessage ->
            }
            .execute(context)
    }


    companion object {
    }
}
