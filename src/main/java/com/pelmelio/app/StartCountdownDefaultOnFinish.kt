/*
 * Private no-op callback with no arguments, fitting the countdown finish shape.
 */
package com.pelmelio.app

private object StartCountdownDefaultOnFinish : () -> Unit {
    override fun invoke() {
    }
}
