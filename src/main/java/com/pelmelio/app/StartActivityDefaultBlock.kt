/*
 * Public no-op Intent consumer for places that require a configuration block.
 */
package com.pelmelio.app

import android.content.Intent

object StartActivityDefaultBlock : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
