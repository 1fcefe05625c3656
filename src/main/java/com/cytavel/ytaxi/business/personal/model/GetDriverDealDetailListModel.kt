/*
 * Carries one page of driver income and expense records together with total and pages counts. Each
 * record is a nested Serializable class, and both levels ignore unknown JSON fields.
 */
package com.cytavel.ytaxi.business.personal.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GetDriverDealDetailListModel(
    var list: ArrayList<DriverDealDetailModel> = arrayListOf(),
    var total: Int = 0,
    var pages: Int = 0
) : Serializable {

    /**
     * The record class is nested in the companion object, which puts it in scope for the list
     * element type above.
     */
    companion object {
        /**
         * Every field has a default, so a record whose JSON omits a key keeps that default: for
         * example, status stays 1 and dealDetailId stays 0.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        class DriverDealDetailModel(
                var smallCatalog: String = "",  // 收入明细小目录名称
                var launchTime: Long = 0,   // 发起时间
                var dealMoney: String = "",  // 收入（正）/支出（负）单位：分
                var driverCode: String = "",    // 司机code
                var bigCatalog: Int = 0, // 收入明细（大类目录）ordinal值(ordinal是type类的序号) 1: orderName("订单")，2: activeName("活动")，3: withdrawName("出账/提现")
                var orderNum: String = "",    // 订单编号
                var dealDetailId: Long = 0,   // 接口分页使用
                var status: Int = 1,    //  1=待打款，2=打款成功，3=打款失败
                var bankCardNo: String = "",    //  银行卡header
                var bankName: String = ""    //  银行简称
        ): Serializable
    }
}
