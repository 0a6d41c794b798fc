package com.pelmelio.app

import android.content.Intent

object StartActivityLambda : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
