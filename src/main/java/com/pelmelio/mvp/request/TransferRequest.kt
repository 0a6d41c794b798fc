/*
 * Holds one nullable integer transfer amount, null until the caller sets it.
 */
package com.pelmelio.mvp.request

class TransferRequest {
    var transfer_amount: Int? = null
}
