/*
 * Wraps a text in a one-item list, and tells whether the trimmed text parses as a Double.
 */
package net.symetra.mobile.droid.lib.types

object StringUtil {
    fun toList(text: String): List<String> = listOf(text)

    fun isNumber(text: String): Boolean = text.trim().toDoubleOrNull() != null
}
