/*
 * Builds the driver's order and payment requests. Each method creates a request object, attaches
 * it to this data source, fills its fields from the arguments and returns it to the caller. Seven
 * of the fourteen methods also set the driver code read from UserDataCache at the moment of the
 * call; the others carry only order numbers, coordinates, positions or nothing at all. Numeric
 * coordinates and distances are turned into strings before being stored. init must run before
 * appContext is read.
 */
package com.cytavel.ytaxi.business.order

import android.content.Context

import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.mapbundle.NamePositionData
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.order.model.CancelType
import com.cytavel.ytaxi.business.order.request.ArriveDestinationRequest
import com.cytavel.ytaxi.business.order.request.BalancePayRequest
import com.cytavel.ytaxi.business.order.request.CancelOrderRequest
import com.cytavel.ytaxi.business.order.request.CloseOrderRequest
import com.cytavel.ytaxi.business.order.request.DriverArriveDepartureRequest
import com.cytavel.ytaxi.business.order.request.GetAliPayQrCodeRequest
import com.cytavel.ytaxi.business.order.request.GetOffLinePayRequest
import com.cytavel.ytaxi.business.order.request.GetOrderDetailRequest
import com.cytavel.ytaxi.business.order.request.GetWXPayQrCodeRequest
import com.cytavel.ytaxi.business.order.request.OffLinePayRequest
import com.cytavel.ytaxi.business.order.request.SendGatheringRequest
import com.cytavel.ytaxi.business.order.request.SnatchOrderRequest
import com.cytavel.ytaxi.business.order.request.TakedUserRequest
import com.cytavel.ytaxi.business.order.request.TaxiPositionModel
import com.cytavel.ytaxi.business.order.request.UpdatePositionRequest

@YTaxiDataSource
class YTaxiOrderDataSource : AbstractYTaxiDataSource() {

    /**
     * Being lateinit, reading this before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    override fun init(appContext: Context) {
        // Keeps the application context rather than the one passed in, so an Activity context
        // handed to init is not held past its lifetime.
        this.appContext = appContext.applicationContext
    }

    fun balancePay(payId: String, payAmount: String): BalancePayRequest {
        return BalancePayRequest().also {
            // Every builder calls attach before setting any fields, linking the new request to
            // this data source.
            it.attach(this)
            // The driver code is read from the cache on each call, so a request built before the
            // cached user changes keeps the old code.
            it.driverCode = UserDataCache.getUserData().driverCode
            it.payId = payId
            it.payAmount = payAmount
        }
    }

    fun cancelOrder(orderNumber: String): CancelOrderRequest {
        return CancelOrderRequest().also {
            it.attach(this)
            it.orderNum = orderNumber
            // The cancel type is always CANCEL_BY_DRIVER, and unlike closeOrder no driver code is
            // set.
            it.cancelType = CancelType.CANCEL_BY_DRIVER
        }
    }

    fun closeOrder(orderNumber: String): CloseOrderRequest {
        return CloseOrderRequest().also {
            it.attach(this)
            it.driverCode = UserDataCache.getUserData().driverCode
            it.orderNum = orderNumber
        }
    }

    fun driveArriveDestination(orderNumber: String, pos: NamePositionData): ArriveDestinationRequest {
        return ArriveDestinationRequest().also {
            it.attach(this)
            it.orderNum = orderNumber
            // Longitude and latitude are stored in their toString form; for example, 114.05
            // becomes "114.05".
            it.locationLon = pos.lon.toString()
            it.locationLat = pos.lat.toString()
        }
    }

    fun driverArriveDeparture(orderNumber: String, pos: NamePositionData): DriverArriveDepartureRequest {
        return DriverArriveDepartureRequest().also {
            it.attach(this)
            it.orderNum = orderNumber
            it.locationLon = pos.lon.toString()
            it.locationLat = pos.lat.toString()
        }
    }

    /**
     * Sets the same fields as getWXPayQrCode; only the request class differs.
     */
    fun getAliPayQrCode(bizOrderId: String, orderAmount: String, clientIp: String): GetAliPayQrCodeRequest {
        return GetAliPayQrCodeRequest().also {
            it.attach(this)
            it.driverCode = UserDataCache.getUserData().driverCode
            it.bizOrderId = bizOrderId
            it.orderAmount = orderAmount
            it.clientIp = clientIp
        }
    }

    /**
     * Takes no arguments and sets nothing besides attaching, so the request carries only the
     * defaults its own class defines.
     */
    fun getOffLinePayUrl(): GetOffLinePayRequest {
        return GetOffLinePayRequest().also {
            it.attach(this)
        }
    }

    /**
     * Needs only the order number; no driver code or position is attached.
     */
    fun getOrderDetail(orderNumber: String): GetOrderDetailRequest {
        return GetOrderDetailRequest().also {
            it.attach(this)
            it.orderNum = orderNumber
        }
    }

    fun getWXPayQrCode(bizOrderId: String, orderAmount: String, clientIp: String): GetWXPayQrCodeRequest {
        return GetWXPayQrCodeRequest().also {
            it.attach(this)
            it.driverCode = UserDataCache.getUserData().driverCode
            it.bizOrderId = bizOrderId
            it.orderAmount = orderAmount
            it.clientIp = clientIp
        }
    }

    /**
     * action and payChannelCode are passed through exactly as given; nothing is checked or mapped
     * here.
     */
    fun offLinePay(action: String, bizOrderId: String, orderAmount: String, payChannelCode: String): OffLinePayRequest {
        return OffLinePayRequest().also {
            it.attach(this)
            it.driverCode = UserDataCache.getUserData().driverCode
            it.action = action
            it.bizOrderId = bizOrderId
            it.orderAmount = orderAmount
            it.payChannelCode = payChannelCode
        }
    }

    fun sendGathering(
        orderNum: String,
        meterAmount: String,
        tollAmount: String,
        pontageAmount: String,
        parkingAmount: String
    ): SendGatheringRequest {
        // All four amounts are strings handed through unchanged, so formats such as decimal places
        // are left to the caller.
        return SendGatheringRequest().also {
            it.attach(this)
            it.driverCode = UserDataCache.getUserData().driverCode
            it.orderNum = orderNum
            it.tollAmount = tollAmount
            it.pontageAmount = pontageAmount
            it.parkingAmount = parkingAmount
            it.meterAmount = meterAmount
        }
    }

    fun snatchOrder(orderNumber: String, orderDistance: Float, taxiPosition: NamePositionData): SnatchOrderRequest {
        return SnatchOrderRequest().also {
            it.attach(this)
            it.orderNum = orderNumber
            // The Float distance becomes a string; for example, 1234.5f gives "1234.5".
            it.sendOrderDistance = orderDistance.toString()
            it.driverCode = UserDataCache.getUserData().driverCode
            it.locationLat = taxiPosition.lat.toString()
            it.locationLon = taxiPosition.lon.toString()
        }
    }

    /**
     * Builds the same fields as the two arrival requests: order number plus the position's
     * longitude and latitude strings.
     */
    fun takeUser(orderNumber: String, pos: NamePositionData): TakedUserRequest {
        return TakedUserRequest().also {
            it.attach(this)
            it.orderNum = orderNumber
            it.locationLon = pos.lon.toString()
            it.locationLat = pos.lat.toString()
        }
    }

    fun updatePosition(taxiPositions: List<TaxiPositionModel>): UpdatePositionRequest {
        // Carries a whole batch of positions, with no driver code or order number set here.
        return UpdatePositionRequest().also {
            it.attach(this)
            it.taxiPositions = taxiPositions
        }
    }

}
