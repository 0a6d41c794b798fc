/*
 * Each function forwards to one kotlin.text extension on String or CharSequence, pinning some
 * arguments such as case sensitivity, a fixed delimiter or the result when the delimiter is
 * missing. In i, j, k and u, a set mask bit swaps the passed value for the standard default. The
 * functions share no state.
 */
@file:JvmName("StringsKt")

package kotlin.text

fun A(input: String, ch: Char): String {
    return input.substringAfter(ch)
}

fun B(input: String, other: String): String {
    return input.substringAfter(other)
}

fun C(input: String): String {
    // Returns the text after the last dot, or an empty string when there is no dot: "a.b.txt"
    // gives "txt", "README" gives "".
    return input.substringAfterLast('.', "")
}

fun D(input: String): String {
    // Without an "@" the whole input comes back: "user@host" gives "host", "local" gives "local".
    return input.substringAfterLast("@")
}

fun E(input: String, ch: Char): String {
    return input.substringAfterLast(ch)
}

fun F(input: String, ch: Char): String {
    return input.substringBefore(ch)
}

fun G(input: String, other: String): String {
    return input.substringBefore(other)
}

fun H(input: String): String {
    // With no dot the whole string is kept; "a.b.c" gives "a.b".
    return input.substringBeforeLast(".")
}

fun I(input: String, ch: Char): String {
    return input.substringBeforeLast(ch)
}

fun J(input: String): String {
    return input.trimMargin()
}

fun a(text: CharSequence): Boolean {
    return text.contains("w", true)
}

fun b(text: CharSequence, ch: Char): Boolean {
    return text.contains(ch)
}

fun c(text: CharSequence, other: CharSequence): Boolean {
    return text.contains(other)
}

fun d(input: String): String {
    return input.drop(1)
}

fun e(input: String): Boolean {
    return input.endsWith(".class", true)
}

fun f(text: CharSequence, ch: Char): Boolean {
    return text.endsWith(ch)
}

fun g(input: String, other: String): Boolean {
    return input.endsWith(other)
}

fun h(input: String, other: String): Boolean {
    return input.equals(other, true)
}

// mask: bit mask of parameters left at their defaults; bit 1 means startIndex defaults to 0
fun i(text: CharSequence, ch: Char, startIndex: Int, mask: Int): Int {
    // With mask 2 the search starts at 0 whatever startIndex holds; with mask 0 and startIndex 3
    // it starts at index 3.
    return text.indexOf(ch, if ((mask and 2) != 0) 0 else startIndex, false)
}

// mask: bit mask of parameters left at their defaults; bit 1 means startIndex defaults to 0
fun j(text: CharSequence, other: String, startIndex: Int, mask: Int): Int {
    return text.indexOf(other, if ((mask and 2) != 0) 0 else startIndex, false)
}

// mask: bit mask of parameters left at their defaults; bit 1 means startIndex defaults to the last index
fun k(text: CharSequence, ch: Char, startIndex: Int, mask: Int): Int {
    // The scan runs backwards; with mask 2 on "abcab" for 'b' it starts at index 4 and returns 4.
    return text.lastIndexOf(ch, if ((mask and 2) != 0) text.lastIndex else startIndex, false)
}

fun l(text: CharSequence, other: String): Int {
    return text.lastIndexOf(other)
}

fun m(input: String, length: Int): String {
    // "7" with length 3 gives "007"; an input already that long is returned unchanged.
    return input.padStart(length, '0')
}

fun n(input: String, start: Int, length: Int): Boolean {
    // True when length characters from start equal the start of "Infinity", ignoring case; "xinf"
    // with start 1 and length 3 matches.
    return input.regionMatches(start, "Infinity", 0, length, true)
}

fun o(input: String, thisOffset: Int, other: String, otherOffset: Int, length: Int): Boolean {
    return input.regionMatches(thisOffset, other, otherOffset, length, false)
}

fun p(input: String): String {
    return input.removeSuffix("Client")
}

fun q(input: String): String {
    // A quote is stripped only when both ends have one: a quoted x becomes x, while a lone leading
    // quote stays.
    return input.removeSurrounding("\"")
}

fun r(input: String, oldChar: Char, newChar: Char): String {
    return input.replace(oldChar, newChar, false)
}

fun s(input: String, oldValue: String, newValue: String): String {
    return input.replace(oldValue, newValue, false)
}

fun t(text: CharSequence, chars: CharArray): List<String> {
    // Limit 0 puts no cap on the number of pieces, and adjacent delimiters yield empty strings.
    return text.split(*chars, ignoreCase = false, limit = 0)
}

// mask: bit mask of parameters left at their defaults; bit 2 means limit defaults to 0
fun u(text: CharSequence, strings: Array<String>, limit: Int, mask: Int): List<String> {
    // Mask 4 forces limit 0; otherwise limit caps the list size, with the last piece holding the
    // rest.
    return text.split(*strings, ignoreCase = false, limit = if ((mask and 4) != 0) 0 else limit)
}

fun v(input: String, prefix: String): Boolean {
    return input.startsWith(prefix, ignoreCase = true)
}

fun w(input: String, prefix: String, startIndex: Int): Boolean {
    return input.startsWith(prefix, startIndex, true)
}

fun x(text: CharSequence, ch: Char): Boolean {
    return text.startsWith(ch)
}

fun y(input: String, prefix: String): Boolean {
    return input.startsWith(prefix)
}

fun z(input: String, prefix: String, startIndex: Int): Boolean {
    return input.startsWith(prefix, startIndex)
}
