package com.pelmelio.app

private object StartCountdownLambda3 : () -> Unit {
    override fun invoke() {
    }
}
