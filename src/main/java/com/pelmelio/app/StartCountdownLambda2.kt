package com.pelmelio.app

private object StartCountdownLambda2 : () -> Unit {
    override fun invoke() {
    }
}
