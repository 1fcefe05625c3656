package com.cytavel.ytaxi.utils

/**
 * The issuing bank of a card number, from its leading digits (BIN). The names are the ones
 * getBankIconRes knows; a number whose BIN is not listed gets [UNKNOWN_BANK].
 */
class BankInfo(cardNumber: String) {

    val bankName: String = cardNumber.replace(" ", "").let { number ->
        BINS.entries.firstOrNull { (_, prefixes) -> prefixes.any { number.startsWith(it) } }?.key ?: UNKNOWN_BANK
    }

    companion object {
        const val UNKNOWN_BANK = "银行卡"

        private val BINS = linkedMapOf(
            "工商银行" to listOf("622202", "622208", "621226", "621225", "955880", "620200"),
            "农业银行" to listOf("622848", "622845", "622841", "621282", "955990", "103"),
            "建设银行" to listOf("621700", "622700", "436742", "621284", "622280", "436745"),
            "中国银行" to listOf("621661", "456351", "601382", "621790", "621785", "622760"),
            "交通银行" to listOf("622260", "622262", "601428", "405512", "622258"),
            "邮储银行" to listOf("621799", "622188", "621098", "622150", "622151"),
            "招商银行" to listOf("622588", "621483", "622575", "410062", "622609", "621286")
        )
    }
}
