// Stand-in for the Clash core's entry object (com.github.kr328.clash.core.Clash): the override slots,
// and the three native values this build's core carried. Their values are not known: the stand-in has no
// key and gives none (empty), so nothing is decrypted or verified with them and the licence check refuses.
package com.github.kr328.clash.core

object Clash {
    enum class OverrideSlot {
        Persist, Session
    }

    fun nativeCertSHA1(): String = ""

    fun nativeThreeDesKey(): String = ""

    fun nativeThreeDesIv(): String = ""
}
