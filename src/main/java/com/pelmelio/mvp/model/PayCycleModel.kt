/*
 * Selectable pay cycle option; defaults are zero price, empty strings, unchecked.
 */
package com.pelmelio.mvp.model

class PayCycleModel(
    var price: Int = 0,
    var cycle: String = "",
    var cycleKey: String = "",
    var checked: Boolean = false,
)
