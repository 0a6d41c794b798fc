/*
 * Mutable banner entry holder whose fields all default to null.
 */
package com.pelmelio.mvp.model

class HomeBannerModel {
    var id: Int? = null
    var title: String? = null
    var content: String? = null
    var imgUrl: String? = null
    var time: Long? = null
}
