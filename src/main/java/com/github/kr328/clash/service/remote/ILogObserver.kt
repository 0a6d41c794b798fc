/*
 * Observer interface whose single method, newItem, takes one LogMessage.
 */
package com.github.kr328.clash.service.remote

import com.github.kr328.clash.core.model.LogMessage

interface ILogObserver {
    fun newItem( log: LogMessage)
}
