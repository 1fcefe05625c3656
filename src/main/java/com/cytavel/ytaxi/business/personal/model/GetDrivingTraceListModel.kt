/*
 * Carries one page of a driver's trip records together with total and pages counts. Each
 * TraceRecordDto holds an order's number, source, driver amount, time, status and route endpoints.
 */
package com.cytavel.ytaxi.business.personal.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GetDrivingTraceListModel(
    var total: Int = 0,
    var pages: Int = 0,
    var list: ArrayList<TraceRecordDto> = arrayListOf()
) : Serializable {

    companion object {

        /**
         * orderResource defaults to 1 and orderStatus to 0, so a record whose JSON omits them
         * keeps those values.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        class TraceRecordDto(
            var orderNum: String = "",  // 约车部分：订车生成并分配的orderNo，调单接口返回的orderId
            var orderResource: Int = 1,
            var driverTotalAmount: String = "",
            var orderTime: Long = 0,    // 约车部分：启行时间 即计费开始时间或者接客时间， 调单接口返回的gmtBegin； 调度单部分：调度单生成时间
            var orderStatus: Int = 0,   // 000未接, 004待支付, 005已支付, 006 司机免单, 007乘客免单
            var departureLocation: String = "",
            var destinationLocation: String = ""
        ): Serializable
    }
}
