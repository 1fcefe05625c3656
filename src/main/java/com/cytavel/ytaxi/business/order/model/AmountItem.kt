/*
 * One label and value line of an amount breakdown; valueColorResId 0 means no colour override.
 */
package com.cytavel.ytaxi.business.order.model

data class AmountItem(var desc: String, var expensesValue: String, var valueColorResId: Int = 0)
