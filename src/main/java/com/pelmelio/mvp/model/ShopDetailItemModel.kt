/*
 * Nullable support flag paired with a feature text, both initially unset.
 */
package com.pelmelio.mvp.model

class ShopDetailItemModel {
    var support: Boolean? = null
    var feature: String? = null
}
