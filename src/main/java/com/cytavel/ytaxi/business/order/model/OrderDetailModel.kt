/*
 * Holds one order's details so they can be read from JSON by Jackson and passed around as a
 * Java-serializable object. The nested amount, location and time groups are nullable fields, so a
 * group absent from the input stays null. Plain fields default to empty strings, except the order
 * source, which defaults to OrderResource.ONLINE.
 */
package com.cytavel.ytaxi.business.order.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Every constructor parameter has a default, so the JVM class gets a no-argument constructor, and
 * unknown JSON keys are skipped instead of failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OrderDetailModel(
        var orderAmountDto: OrderAmountDto? = null,

        var orderStatus: String = "",

        var orderResource: Int = OrderResource.ONLINE,

        var orderLocationDto: OrderLocationDto? = null,

        var orderTimeDto: OrderTimeDto? = null,

        var orderNum: String = "",

        var userPhone: String = "",

        var cancelType: String = "",

        var cancelReason: String = "",

        var payId: String = "",

        var vehicleId: String = ""
) : Serializable {
    companion object {
        /**
         * Every amount is kept as a string, so a value is carried exactly as it arrives and any
         * arithmetic must parse it first.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        class OrderAmountDto(
                var driverMeterAmount: String = "", //畅打金额
                var driverTollAmount: String = "",//过路费
                var driverParkingAmount: String = "",//停车费
                var driverTotalAmount: String = "",
                var driverPontageAmount: String = "",
                var couponAmount: String = ""
        ) : Serializable


        /**
         * Each coordinate defaults to 0.0, so a missing point reads as (0, 0) rather than null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        class OrderLocationDto(
                var userLocationLon: Double = 0.0, //用户发起地点
                var userLocationLat: Double = 0.0,

                var departureLocationLon: Double = 0.0,//planed departure address
                var departureLocationLat: Double = 0.0,
                var departureLocationName: String = "",
                var destinationLocationName: String = "",
                //planed destination address
                var destinationLocationLon: Double = 0.0,
                var destinationLocationLat: Double = 0.0,

                var takeUserLocationLon: Double = 0.0,  //reach-passenger address
                var takeUserLocationLat: Double = 0.0,

                var arriveDestinationlocationLon: Double = 0.0, //reach-destination address
                var arriveDestinationlocationLat: Double = 0.0
        ) : Serializable

        /**
         * Each time defaults to 0 when the key is absent.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        class OrderTimeDto(
                var driverArriveDepartureTime: Long = 0,
                var positionDepartureTime: Long = 0,
                var orderTime: Long = 0
        ) : Serializable
    }
}
