/*
 * An InputFilter that keeps the field a non-negative decimal with at most two digits after the
 * point and no greater than maxValue. Android calls filter for each edit with the inserted text
 * source and the replaced range dstart..dend of dest. Returning "" blocks an insertion, returning
 * sourceText accepts it, and returning dest's old slice leaves the text unchanged.
 */
package com.cytavel.ytaxi.utils

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Pattern

class DecimalInputFilter(private val maxValue: Double) : InputFilter {
    private val p = Pattern.compile("([0-9]|\\.)*")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val sourceText = source.toString()
        val destText = dest.toString()

        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion; clearing the digit in front of a point, as in "5.25",
            // yields "0" so the text becomes "0.25" instead of ".25".
            return if (dstart == 0 && destText.indexOf(".") == 1) {
                "0"
            } else {
                ""
            }
        }

        val matcher = p.matcher(source)
        if (destText.contains(".")) {
            if (!matcher.matches() || "." == source) {
                return ""
            }
            val index = destText.indexOf(".")
            // mlength counts the point plus the decimals, e.g. "3.25" gives index 1 and mlength 3,
            // so typing after the point is refused while digits before it are still allowed.
            val mlength = destText.trim().length - index
            if (mlength > 2 && dstart > index) {//只能输入两个小数
                return ""
            }
        } else {
            if (!matcher.matches()) {
                return ""
            } else {
                if ("." == source && dstart == 0) {
                    return "0."
                }
            }
        }

        // The would-be text, e.g. dest "12" with dstart = dend = 2 and source "5" gives "125"; if
        // that cannot be parsed or exceeds maxValue, the old slice is kept.
        val tips = destText.substring(0, dstart) + sourceText + destText.substring(dend, destText.length)

        val value = tips.toDoubleOrNull() ?: return dest.subSequence(dstart, dend)
        return if (value > maxValue) {
            dest.subSequence(dstart, dend)
        } else {
            sourceText
        }
    }

    companion object
}
