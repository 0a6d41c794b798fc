/*
 * Each function forwards to one standard-library array extension, fixing some arguments so callers
 * pass only the varying ones.
 */
@file:JvmName("ArraysKt")

package kotlin.collections

fun a(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int): ByteArray {
    return source.copyInto(destination, 0, startIndex, endIndex)
}

fun b(source: Array<Any?>, destination: Array<Any?>): Array<Any?> {
    return source.copyInto(destination)
}

fun c(array: IntArray, value: Int) {
    array.fill(value)
}

fun d(array: Array<Any?>, value: Any?) {
    array.fill(value)
}

fun e(array: IntArray): Int? {
    return array.getOrNull(0)
}

/**
 * With array [1, 2] and no transform, appends "<1, 2>" to buffer and returns that same buffer.
 */
fun f(array: Array<Any?>, buffer: Appendable, transform: ((Any?) -> CharSequence)?): Appendable {
    return array.joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}
