@file:JvmName("FilesKt")

package kotlin.io

import java.io.File

// mask: bit 1 set means overwrite is left at its default (false)
fun a(source: File, target: File, overwrite: Boolean, mask: Int): Boolean {
    return source.copyRecursively(target, overwrite && (mask and 2) == 0)
}

fun b(source: File, target: File): File {
    return source.copyTo(target, true)
}

fun c(file: File): FileTreeWalk {
    return file.walk()
}
