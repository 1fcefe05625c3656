/*
 * Validates bank card numbers with a Luhn check digit, masks or shortens card numbers for display,
 * and maps a bank name to an icon resource. isValidBankCard removes the last digit, asks
 * calcCheckDigit to recompute it from the rest, and compares the two. The object at the end
 * forwards to the top-level functions for callers that use the BankCardUtils prefix.
 */
package com.cytavel.ytaxi.utils

import com.cytavel.ytaxi.AppResources

/**
 * 判断银行卡号是否合法
 * @param bankCard 银行卡号
 */
fun isValidBankCard(bankCard: String): Boolean {
    // Lengths outside 15 to 19 are rejected before any digit is checked.
    if (bankCard.length < 15 || bankCard.length > 19) {
        return false
    }
    val strTmp = bankCard.substring(0, bankCard.length - 1)
    val strDigit = calcCheckDigit(strTmp)
    // calcCheckDigit returns 'N' for a blank or non-digit body, and the first test stops a card
    // ending in the letter N from matching that marker.
    return 'N' != strDigit && bankCard[bankCard.length - 1] == strDigit
}

/**
 * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
 * @return 校验位，卡号不合法时返回'N'
 */
fun calcCheckDigit(nonCheckCodeBankCard: String): Char {
    if (nonCheckCodeBankCard.trim { it <= ' ' }.isEmpty() ||
            !nonCheckCodeBankCard.matches("\\d+".toRegex())) {
        return 'N'
    }

    val chs = nonCheckCodeBankCard.trim { it <= ' ' }.toCharArray()
    var luhmSum = 0
    // The loop walks from the rightmost digit, with j counting positions from the right, so
    // positions 0, 2, 4 and so on (the ones next to the missing check digit) are doubled.
    var i = chs.size - 1
    var j = 0
    while (i >= 0) {
        var k = chs[i] - '0'
        if (j % 2 == 0) {
            k *= 2
            // A doubled digit is at most 18, so adding its tens and units gives its digit sum,
            // e.g. 7 doubled is 14, which folds to 5.
            k = k / 10 + k % 10
        }
        luhmSum += k
        --i
        ++j
    }
    // Example: body "7992739871" sums to 67, so the check digit is 10 - 7 = 3, and a sum ending in
    // 0 gives '0'.
    return if (luhmSum % 10 == 0) '0' else (10 - luhmSum % 10 + '0'.toInt()).toChar()
}

fun getLastFourDigits(cardNumber: String): String {
    val cardNumber = removeSpaces(cardNumber)
    var displayedCode = ""
    // Numbers of four or fewer characters give an empty string, while e.g. "622200001234" gives
    // "(1234)".
    if (cardNumber.isNotEmpty() && cardNumber.length > 4) {
        val displayedCodeBuffer = StringBuffer()
        displayedCode = displayedCodeBuffer.append("(").append(cardNumber.substring(cardNumber.length - 4)).append(")").toString()
    }
    return displayedCode
}

fun maskCardNumber(cardNumber: String): String {
    val cardNumber = removeSpaces(cardNumber)

    val card = cardNumber.toCharArray()   //将字符串转为字符数组
    val caStr = StringBuffer()

    if (card.size == 16) {
        for (i in card.indices) {
            if (i == 4 || i == 8 || i == 12) {
                caStr.append(" ")
                caStr.append("*")
            } else if (i >= 12) {
                caStr.append(card[i])
            } else {
                caStr.append("*")
            }
        }
    } else {
        // For lengths other than 16, the first 16 positions are starred in groups of four, and any
        // characters from index 16 on are shown after one more space.
        for (i in card.indices) {
            if (i == 4 || i == 8 || i == 12) {
                caStr.append(" ")
                caStr.append("*")
            } else if (i >= 16) {
                if (i == 16){
                    caStr.append(" ")
                }
                caStr.append(card[i])
            } else {
                caStr.append("*")
            }
        }
    }
    return caStr.toString()
}

fun getBankIconRes(bank: String?): Int {
    // Both null and any name not listed get the default icon, and names must match exactly.
    return if (bank == null) {
        AppResources.BankIconResource.icon_default_bank_ytaxi
    } else
        when (bank) {
            "工商银行" -> return AppResources.BankIconResource.icon_icbc_ytaxi
            "农业银行" -> return AppResources.BankIconResource.icon_abc_ytaxi
            "建设银行" -> return AppResources.BankIconResource.icon_ccb_ytaxi
            "中国银行" -> return AppResources.BankIconResource.icon_boc_ytaxi
            "交通银行" -> return AppResources.BankIconResource.icon_bocom_ytaxi
            "邮储银行" -> return AppResources.BankIconResource.icon_psbc_ytaxi
            "招商银行" -> return AppResources.BankIconResource.icon_cmbc_ytaxi
            else -> AppResources.BankIconResource.icon_default_bank_ytaxi
        }
}

/** For the callers that write BankCardUtils.x. */
object BankCardUtils {
    fun isValidBankCard(bankCard: String) = com.cytavel.ytaxi.utils.isValidBankCard(bankCard)

    fun getLastFourDigits(cardNumber: String) = com.cytavel.ytaxi.utils.getLastFourDigits(cardNumber)

    fun getBankIconRes(bank: String?) = com.cytavel.ytaxi.utils.getBankIconRes(bank)
}
