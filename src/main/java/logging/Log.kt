/*
 * Logs the receiver string at debug level through the Logger library.
 */
package logging

import com.orhanobut.logger.Logger

fun String.log() = Logger.d(this)
