/*
 * Private no-op callback with no arguments, fitting the countdown start shape.
 */
package com.pelmelio.app

private object StartCountdownDefaultOnStart : () -> Unit {
    override fun invoke() {
    }
}
