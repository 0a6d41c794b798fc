/*
 * Private no-op callback taking an Int, fitting the countdown tick callback.
 */
package com.pelmelio.app

private object StartCountdownDefaultOnTick : (Int) -> Unit {
    override fun invoke(time: Int) {
    }
}
