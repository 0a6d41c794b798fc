package com.pelmelio.app

private object StartCountdownLambda1 : (Int) -> Unit {
    override fun invoke(time: Int) {
    }
}
