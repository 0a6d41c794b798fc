/*
 * Mutable proxy entry whose delay defaults to -1 and checked to false.
 */
package com.pelmelio.mvp.model

import com.github.kr328.clash.core.model.Proxy

class ProxyModel {
    var type: Proxy.Type? = null
    var name: String? = null
    var delay = -1
    var checked = false

    //分组名称
    var sourceName: String? = null
}
