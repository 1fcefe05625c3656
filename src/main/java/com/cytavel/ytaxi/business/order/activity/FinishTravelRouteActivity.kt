/*
 * Shows a finished trip on a map together with its time, places and payment or cancellation state.
 * initData reads the order number, registers the presenter, attaches the map to mapRoot and wires
 * the contact button. Only then does it ask the presenter to load the order. The presenter answers
 * through the OrderDetailView callbacks: showLocations draws the route and showOrderDetail fills
 * the views. Once the map has loaded, the location layer is switched off.
 */
package com.cytavel.ytaxi.business.order.activity

import android.content.Context
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.common.YTaxiCommonFacade
import com.cytavel.ytaxi.business.order.model.OrderDetailModel
import com.cytavel.ytaxi.business.order.presenter.OrderDetailContract
import com.cytavel.ytaxi.business.order.presenter.OrderDetailPresenter
import com.cytavel.ytaxi.map.activity.YTaxiBaseMapActivity
import com.cytavel.ytaxi.utils.DateUtils
import com.cytavel.ytaxi.utils.DecimalUtils
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.disableForOneSecond
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.TitleBar
import kotlinx.android.synthetic.main.ytaxi_activity_finish_travel_route.*
import org.jetbrains.anko.startActivity

class FinishTravelRouteActivity : YTaxiBaseMapActivity(), OrderDetailContract.OrderDetailView {
    /**
     * Created lazily with this activity as both its context and its view, and first touched in
     * initData, where it is registered before loadOrderDetail is called.
     */
    val presenter by lazy { OrderDetailPresenter(this, this) }

    private var orderNumber = ""

    companion object {
        fun launch(context: Context, orderNumber: String) {
            context.startActivity<FinishTravelRouteActivity>("order_number" to orderNumber)
        }
    }

    override fun getLayoutId(): Int = AppResources.LayoutRes.ytaxi_activity_finish_travel_route

    override fun getTitleBar(): TitleBar = findViewById<TitleBar>(AppResources.IdRes.titleBar)

    override fun getThemeRes(): Int = AppResources.StyleRes.driver_theme_dark

    override fun initData() {
        super.initData()
        // The order number is passed to the presenter as is, with no check for empty.
        orderNumber = intent.getStringExtra("order_number")
        registerPresenter(presenter)
        attachMapRoot()
        setupContactButton()
        presenter.loadOrderDetail(orderNumber)
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: android.view.View) {
        finish()
    }

    override fun showLocations(startData: NamePositionData, endData: NamePositionData) {
        // The rectangle spans 10–90% of the map width and 15–55% of its height; for a 1080×2000
        // map it is (108, 300, 972, 1100), which keeps the route in the upper part of the map.
        searchRoute(startData, endData, RectF(mapView.width * 0.1f, mapView.height * 0.15f, mapView.width * 0.9f, mapView.height * 0.55f))
        // The route style is set once the overlay exists (searchRoute creates it).
        applyStatusBarColor(ContextCompat.getColor(this@FinishTravelRouteActivity, AppResources.StyleRes.driver_color_blue))
        setRouteWidth(10f)
        showRouteOverlay()
        // Path results are ignored by the empty callback; only the request itself is made.
        requestDrivePath(startData, endData) { _, _ -> }
    }

    override fun showOrderDetail(orderDetailModel: OrderDetailModel) {
        orderDetailModel.orderTimeDto?.let {
            tvTime.text = DateUtils.formatDateTime(it.orderTime)
        }
        orderDetailModel.orderLocationDto?.let {
            travelView.setStartEndName(it.departureLocationName, it.destinationLocationName)
        }

        // Status "7" and "6" differ only in label and badge drawable, and both show the formatted
        // driver total. Any other status leaves the tag sections as the layout has them.
        when (orderDetailModel.orderStatus) {
            "7" -> {
                //已支付
                tagPay.setVisible()
                tagCancel.setGone()
                tvPayStatus.text = "已支付"
                tvPayStatus.background = ContextCompat.getDrawable(this@FinishTravelRouteActivity, AppResources.DrawableRes.ytaxi_shape_paid)
                orderDetailModel.orderAmountDto?.let {
                    tvAmount.typeface = TypefaceCache.getDefaultTypeface(this@FinishTravelRouteActivity)
                    tvAmount.text = DecimalUtils.formatBillValue(it.driverTotalAmount)
                }
            }
            "6" -> {
                //未支付
                tagPay.setVisible()
                tagCancel.setGone()
                tvPayStatus.text = "未支付"
                tvPayStatus.background = ContextCompat.getDrawable(this@FinishTravelRouteActivity, AppResources.DrawableRes.ytaxi_shape_no_pay)
                orderDetailModel.orderAmountDto?.let {
                    tvAmount.typeface = TypefaceCache.getDefaultTypeface(this@FinishTravelRouteActivity)
                    tvAmount.text = DecimalUtils.formatBillValue(it.driverTotalAmount)
                }
            }
            "8" -> {
                //已取消
                tagPay.setGone()
                tagCancel.setVisible()
                // Only type "2" fills tvReasonCancel, and it does not change that view's
                // visibility. Types "3" and "1" hide it, and any other type leaves tvWhoCancel
                // unchanged.
                when (orderDetailModel.cancelType) {
                    "3" -> {
                        tvWhoCancel.text = resources.getString(AppResources.StringRes2.ytaxi_service_cancel_order)
                        tvReasonCancel.setGone()
                    }
                    "1" -> {
                        tvWhoCancel.text = resources.getString(AppResources.StringRes2.ytaxi_driver_cancel_order)
                        tvReasonCancel.setGone()
                    }
                    "2" -> {
                        tvWhoCancel.text = resources.getString(AppResources.StringRes2.ytaxi_passenger_cancel_order)
                        tvReasonCancel.text = orderDetailModel.cancelReason
                    }
                }
            }
        }

        // This listener is set for every status, but it only opens the amount detail when
        // orderAmountDto is present.
        tvAmountDetail.setOnClickListener {
            orderDetailModel.orderAmountDto?.let {
                AmountDetailActivity.start(this, it)
            }
        }
    }

    private fun attachMapRoot() {
        initMap(mapRoot)
    }

    private fun setupContactButton() {
        // The button is disabled for a second so that repeated taps do not trigger several
        // service-phone requests.
        contactCardView.setOnClickListener {
            contactCardView.disableForOneSecond()
            YTaxiCommonFacade.getServicePhone(this@FinishTravelRouteActivity, this@FinishTravelRouteActivity)
        }
    }

    override fun onMapLoaded() {
        // The user's own location is turned off, so it is not drawn on this finished-trip map.
        setLocationEnabled(false)
    }
}
