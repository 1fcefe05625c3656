/*
 * Checks for price and plate input; both return false for null or blank text before any pattern is
 * tried.
 */
package com.cytavel.ytaxi.utils

object InputValidator {
    
    /**
     * 验证价格是否合法
     * 规则：
     * 1. 最多保留两位小数
     * 2. 缺省 0 凑整的话只能整数位只能输入一位 0
     */
    fun isValidPrice(price: String?): Boolean {
        if (price == null) return false
        
        val trimmedPrice = price.trim()
        if (trimmedPrice.isEmpty()) return false
        
        // The first alternative is an integer without a leading zero plus 1–2 optional decimals
        // ("10", "12.5"). The second is one digit, a point and 1–2 decimals ("0.05"). So "0",
        // "012" and "1.234" all fail.
        val priceRegex = "(^[1-9]([0-9]+)?(\\.[0-9]{1,2})?$)|(^[0-9]\\.[0-9]{1,2}$)"
        return trimmedPrice.matches(priceRegex.toRegex())
    }
    
    /**
     * 验证车牌号是否合法
     * 规则：省份简称 + 一位大写字母 + 5~6 位大写字母或数字
     */
    fun isValidPlateNumber(plateNumber: String?): Boolean {
        if (plateNumber == null) return false
        
        val trimmedPlateNumber = plateNumber.trim()
        if (trimmedPlateNumber.isEmpty()) return false
        
        val provinces = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼"
        // One province character, one uppercase letter, then 5 or 6 uppercase letters or digits,
        // so 7 or 8 characters in all.
        val plateRegex = "([$provinces](([A-Z][A-Z0-9]{5,6})))" 
        
        return plateNumber.matches(plateRegex.toRegex())
    }
}
